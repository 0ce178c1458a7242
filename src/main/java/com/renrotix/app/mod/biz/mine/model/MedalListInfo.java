/*
 * Holds the worn-medal answer: an error code and a list of ModalPicture entries. The code starts
 * at -1 and the list starts empty until the setters fill them.
 */
package com.renrotix.app.mod.biz.mine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Worn medals (USER_MEDAL_ONLIST).
 */
public class MedalListInfo {
    private int error_code = -1;
    private ArrayList<ModalPicture> list = new ArrayList<>();

    public MedalListInfo() {
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public ArrayList<ModalPicture> getList() {
        return list;
    }

    public void setList(ArrayList<ModalPicture> list) {
        this.list = list;
    }
}
