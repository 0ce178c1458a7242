package com.quaromex.WzFramwork.base;

import java.io.Serializable;

/**
 * Base of the server and config models (fastjson POJOs, also kept in the kv store).
 */
public class JBase implements Serializable {

    public JBase() {
    }
}
