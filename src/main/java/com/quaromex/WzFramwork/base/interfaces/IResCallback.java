package com.quaromex.WzFramwork.base.interfaces;

import com.quaromex.WzFramwork.base.CommonRes;

import java.io.IOException;

/**
 * Result of an asynchronous request: onFinish with the result envelope, or onFailure when the
 * request could not be carried out.
 */
public interface IResCallback<T> {
    void onFinish(CommonRes<T> res);

    void onFailure(IOException e);
}
