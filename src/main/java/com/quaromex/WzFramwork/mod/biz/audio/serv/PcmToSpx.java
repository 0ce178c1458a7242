/*
 * Converts between raw 16-bit little-endian PCM files and encoded files through the SpeexUtil
 * singleton, one fixed-size frame at a time. pcm2spx encodes 160-sample frames and lets I/O errors
 * propagate. spx2pcm calls open(1) first, decodes 20-byte chunks and swallows errors. The private
 * helpers convert between byte pairs and shorts, low byte first.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

import com.quaromex.WzFramwork.mod.tool.jni.SpeexUtil;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PcmToSpx {

    public static  void  pcm2spx(String pcm,String speex) throws  Exception{
        FileInputStream in = new FileInputStream(pcm);
        try {
            FileOutputStream out = new FileOutputStream(speex);
            try {

                // 320 bytes hold 160 samples; encodedData receives one encoded frame.
                byte[] buffer = new byte[320];
                byte[] encodedData = new byte[160];

                int n;
                while ((n = in.read(buffer, 0, buffer.length)) != -1){
                    // A short final read is padded with zeros to a full frame; e.g. a 700-byte
                    // file gives reads of 320, 320 and 60 bytes, and the last is padded with 260
                    // zeros.
                    if (n < buffer.length) {
                        Arrays.fill(buffer, n, buffer.length, (byte) 0);
                    }
                    short[] samples = byteArray2ShortArray(buffer);
                    int size = SpeexUtil.getInstance().encode(samples,0,encodedData,samples.length);
                    out.write(encodedData, 0, size);
                }

            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }



    public static  void spx2pcm(String speex,String pcm){
        SpeexUtil.getInstance().open(1);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(speex);
            out = new FileOutputStream(pcm);

            // Each 20-byte read goes to decode with its actual length. The result counts decoded
            // shorts, so result * 2 bytes are written; e.g. 160 samples give 320 bytes.
            byte[] buffer = new byte[20];
            short[] decodedData_short = new short[160];

            while (true) {
                int read_byte = in.read(buffer, 0, buffer.length);
                if (read_byte == -1) {
                    break;
                }
                int result = SpeexUtil.getInstance().decode(buffer, decodedData_short, read_byte);
                byte[] decodedata_byte = shortArray2ByteArray(decodedData_short);
                out.write(decodedata_byte, 0, result * 2);
            }
            out.close();
            in.close();
        }catch (Exception e){

        } finally {
            // Runs on error paths too; closeQuietly accepts streams that were never opened and are
            // still null.
            closeQuietly(out);
            closeQuietly(in);
        }
    }




    /**
     * Expects an even length; e.g. the bytes 0x34, 0x12 become the short 0x1234.
     */
    private static short[] byteArray2ShortArray(byte[] data) {
        short[] retVal = new short[data.length / 2];
        byte[] temp = new byte[2];
        int retVal_cursor = 0;
        for (int i = 0; i < data.length; i += 2) {
            temp[0] = data[i];
            temp[1] = data[i + 1];
            retVal[retVal_cursor++] = byteToShort(temp);
        }
        return retVal;
    }

    private static short byteToShort(byte[] b) {
        return (short) (((b[0] & 0xff)) | ((b[1] & 0xff) << 8));
    }

    private static byte[] shortArray2ByteArray(short[] data) {
        byte[] retVal = new byte[data.length * 2];
        int retVal_cursor = 0;
        for (int i = 0; i < data.length; i++) {
            byte[] temp = shortToByte(data[i]);
            retVal[retVal_cursor++] = temp[0];
            retVal[retVal_cursor++] = temp[1];
        }
        return retVal;
    }

    // little-endian: low byte first
    private static byte[] shortToByte(short s) {
        // For s = 0x1234 this returns {0x34, 0x12}.
        byte[] targets = new byte[2];
        for (int i = 0; i < targets.length; i++) {
            int offset = i * 8;
            targets[i] = (byte) ((s >> offset) & 0xff);
        }
        return targets;
    }
}
