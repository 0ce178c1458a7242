/*
 * Reads a text file by path with the platform default charset, returning it either as a list of
 * lines or as one string. Both methods return an empty result when the file does not exist. On a
 * read error they print the stack trace and return whatever was read before it, so callers cannot
 * tell a missing file from an empty one.
 */
package com.renrotix.app.performance.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	public static List<String> ReadFile(String filePath) {
		List<String> fileContent = new ArrayList<>();
		File file = new File(filePath);
		if (file.exists()) {
			try (InputStream instream = new FileInputStream(file)) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					// Lines are stored without their line terminators.
					fileContent.add(line);
				}
				instream.close();
			} catch (java.io.FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileContent;

	}

	public static String ReadFileContent(String filePath) {
		StringBuilder fileContent = new StringBuilder();
		File file = new File(filePath);
		if (file.exists()) {
			try (InputStream instream = new FileInputStream(file)) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					// No separator is added between lines, so a file holding "ab" and "cd" on two
					// lines returns "abcd".
					fileContent.append(line);
				}
				instream.close();
			} catch (java.io.FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileContent.toString();

	}
}
