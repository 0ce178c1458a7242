/*
 * Generic callback receiving a parsed result wrapped in CommonRes of type T.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

import com.quaromex.WzFramwork.base.CommonRes;

public interface IResParseCallback<T> {
    void onFinish(CommonRes<T> res);
}
