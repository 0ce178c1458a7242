// Stand-in for the native Speex codec (libspeex through JNI; neither the .so nor a served Java
// Speex encoder is available here): only the members this app calls. It encodes and decodes
// nothing: encode writes no bytes, decode gives no samples, so a "wzspx" recording comes out empty.
package com.quaromex.WzFramwork.mod.tool.jni;

public class SpeexUtil {

    private static SpeexUtil mSpeexUtil;

    public static SpeexUtil getInstance() {
        synchronized (SpeexUtil.class) {
            if (mSpeexUtil == null) {
                mSpeexUtil = new SpeexUtil();
            }
        }
        return mSpeexUtil;
    }

    private SpeexUtil() {
    }

    /**
     * @param compression encoder quality; ignored by this stand-in
     */
    public int open(int compression) {
        return 0;
    }

    /**
     * @return number of encoded bytes written to out: always 0 here
     */
    public int encode(short[] in, int offset, byte[] out, int size) {
        return 0;
    }

    /**
     * @return number of decoded samples written to out: always 0 here
     */
    public int decode(byte[] in, short[] out, int size) {
        return 0;
    }
}
