package com.renrotix.app.mod.biz.device.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Query of the JS call fs.chooseLocalFile: how many files the page takes (maxNum).
 */
public class ChooseLocalfileInfo extends JBase {
    private int maxNum;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
