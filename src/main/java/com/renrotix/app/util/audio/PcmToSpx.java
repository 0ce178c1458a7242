/*
 * Converts whole files between raw 16-bit PCM and Speex through the SpeexUtil singleton, one
 * fixed-size block at a time. Encoding turns each 320-byte block into 160 little-endian samples
 * before they reach the encoder. Decoding turns the returned samples back into little-endian
 * bytes. Each method calls open on the codec before its loop.
 */
package com.renrotix.app.util.audio;

import com.quaromex.WzFramwork.mod.tool.jni.SpeexUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

@SuppressWarnings("ALL")
public class PcmToSpx {
    public static void pcm2spx(String pcmPath, String spxPath) {

        SpeexUtil speexUtil = SpeexUtil.getInstance();
        speexUtil.open(0);
        try (FileInputStream fis = new FileInputStream(pcmPath);
             FileOutputStream fos = new FileOutputStream(spxPath)) {

            // 320 bytes hold 160 samples of 16 bits each; the encoded output buffer is half that
            // size, 160 bytes.
            int bufferSizeInBytes = 320;
            int byteReaded = 0;
            byte[] buffer = new byte[bufferSizeInBytes];
            byte[] encodeByte = new byte[bufferSizeInBytes / 2];

            while ((byteReaded = fis.read(buffer, 0, bufferSizeInBytes)) != -1) {
                // A short read is padded with zeros so the encoder always gets 160 samples; a last
                // read of 100 bytes clears bytes 100 to 319.
                Arrays.fill(buffer, byteReaded, bufferSizeInBytes, (byte) 0);
                short[] encodeShort = byteArray2ShortArray(buffer);
                int encodeSize = speexUtil.encode(encodeShort, 0, encodeByte,
                        encodeShort.length);
                fos.write(encodeByte, 0, encodeSize);
            }
            fos.close();
            fis.close();
        } catch (Exception e) {
        }
    }

    public static void spx2pcm(String spxPath, String pcmPath) {
        SpeexUtil speexUtil = SpeexUtil.getInstance();
        speexUtil.open(1);
        try (FileInputStream fis = new FileInputStream(spxPath);
             FileOutputStream fos = new FileOutputStream(pcmPath)) {

            // Encoded input is read in 20-byte chunks, and the count actually read is passed to
            // decode; the sample buffer holds 160 values.
            int bufferSizeInBytes = 20;
            int byteReaded = 0;
            byte[] buffer = new byte[bufferSizeInBytes];
            short[] decodedSamples = new short[bufferSizeInBytes * 8];

            while ((byteReaded = fis.read(buffer, 0, bufferSizeInBytes)) != -1) {

                int decodeSize = speexUtil.decode(buffer, decodedSamples, byteReaded);

                // All 160 samples are converted, but only decodeSize times 2 bytes are written, so
                // samples past the decoded count never reach the file.
                byte[] writebyte = shortArray2ByteArray(decodedSamples);

                fos.write(writebyte, 0, decodeSize * 2);
            }
            fos.close();
            fis.close();
        } catch (Exception e) {
        }
    }


    private static byte[] shortArray2ByteArray(short[] s) {
        int iLen = s.length;
        byte[] buf = new byte[iLen * 2];

        int j = 0;
        for (int i = 0; i < s.length; i++) {
            byte[] buft = shortToByte(s[i]);
            buf[j] = buft[0];
            buf[j + 1] = buft[1];
            j = j + 2;
        }
        return buf;
    }

    private static byte[] shortToByte(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            // Low byte first: 0x1234 yields 0x34 then 0x12. Casting the shifted value to byte
            // keeps only the high byte for the second pass, so -2 gives 0xFE, 0xFF.
            buf[i] = Integer.valueOf(s & 0xff).byteValue();// 最低位
            s = (byte) (s >> 8);
        }
        return buf;
    }

    private static short[] byteArray2ShortArray(byte[] buf) {
        short[] s = new short[buf.length / 2];
        byte[] buft = new byte[2];

        int j = 0;
        for (int i = 0; i < buf.length; i = i + 2) {
            buft[0] = buf[i];
            buft[1] = buf[i + 1];

            s[j] = byteToShort(buft);

            j++;
        }
        return s;
    }

    private static short byteToShort(byte[] b) {
        short s = 0;
        // Masking with 0xff stops sign extension, so {0x34, 0x12} gives 0x1234 and {0xFE, 0xFF}
        // gives -2.
        short s0 = (short) (b[0] & 0xff);// 最低位
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }
}
