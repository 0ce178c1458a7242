package com.quaromex.WzFramwork.base.api;

import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * The configuration layer of a module.
 */
public abstract class ConfApi extends BaseApi {

    protected ConfApi(ModMain main) {
        super(main);
    }
}
