/*
 * Holds one thumbnail string for a comment user's logo. It starts as an empty string rather than
 * null.
 */
package com.renrotix.app.mod.biz.intelligence.model;

public class CommentUserLogoInfo {
    private String thumb50;

    public CommentUserLogoInfo(){
        thumb50 = "";
    }

    public String getThumb50() {
        return thumb50;
    }

    public void setThumb50(String thumb50) {
        this.thumb50 = thumb50;
    }
}
