// Stand-in for the native request-signing library (JNI; the .so is not in the checkout and no
// registry serves it): only the member this app calls. It signs nothing and returns an empty
// signature; nothing may depend on its value (a server that checks the signature refuses it).
package com.quaromex.WzFramwork.mod.tool.jni;

public class JniEncryptUtil {

    private JniEncryptUtil() {
    }

    /**
     * @return "" (no signature is made here)
     */
    public static String encryptParams(String params) {
        return "";
    }
}
