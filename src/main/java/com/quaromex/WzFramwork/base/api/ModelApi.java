package com.quaromex.WzFramwork.base.api;

import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * The model layer of a module.
 */
public abstract class ModelApi extends BaseApi {

    protected ModelApi(ModMain main) {
        super(main);
    }
}
