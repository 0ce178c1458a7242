package com.quaromex.WzFramwork.base.interfaces;

/**
 * Pay result; code "6001" or "-2" means the user cancelled.
 */
public interface IPayResponse {
    void onSuccess(String code, String message);

    void onFailed(String code, String message);
}
