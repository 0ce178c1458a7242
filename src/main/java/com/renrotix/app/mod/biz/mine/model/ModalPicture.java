/*
 * Holds a single picture string, defaulting to empty rather than null.
 */
package com.renrotix.app.mod.biz.mine.model;

public class ModalPicture {
    private String picture3="";

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }
}
