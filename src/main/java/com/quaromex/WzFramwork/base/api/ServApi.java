package com.quaromex.WzFramwork.base.api;

import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * The service layer of a module.
 */
public abstract class ServApi extends BaseApi {

    protected ServApi(ModMain main) {
        super(main);
    }
}
