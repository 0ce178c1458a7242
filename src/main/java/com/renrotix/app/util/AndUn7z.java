package com.renrotix.app.util;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Unpacks 7z archives (the resource packages), on Apache Commons Compress.
 */
public class AndUn7z {

    /**
     * Unpacks the 7z archive at filePath into the directory outPath (created when missing);
     * true when every entry was written. Entries that would land outside outPath are refused.
     */
    public static boolean extract7z(String filePath, String outPath) {
        if (filePath == null || outPath == null) {
            return false;
        }
        File archive = new File(filePath);
        if (!archive.isFile()) {
            return false;
        }
        File outDir = new File(outPath);
        if (!outDir.exists() && !outDir.mkdirs()) {
            return false;
        }
        SevenZFile sevenZFile = null;
        try {
            String outRoot = outDir.getCanonicalPath() + File.separator;
            sevenZFile = new SevenZFile(archive);
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outRoot)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = sevenZFile.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (sevenZFile != null) {
                try {
                    sevenZFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
