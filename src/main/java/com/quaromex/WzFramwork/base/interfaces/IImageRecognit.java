package com.quaromex.WzFramwork.base.interfaces;

/**
 * Image recognition agency (fourth argument of BaseMgr.setAgency).
 */
public interface IImageRecognit {
    void showPicScan(String imgUrlOrPath);
}
