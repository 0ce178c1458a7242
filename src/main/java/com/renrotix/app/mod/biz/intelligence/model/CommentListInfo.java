/*
 * Holds a comment total plus two lists, one of comment entries and one of comment user entries. A
 * fresh object starts with a total of zero and two empty lists, so nothing is null until a setter
 * puts null in.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import java.util.ArrayList;

public class CommentListInfo {
    private int total;

    private ArrayList<CommentInfo> list;

    private ArrayList<CommentUserInfo> userInfos;

    public CommentListInfo(){
        total = 0;
        list = new ArrayList<>();
        userInfos = new ArrayList<>();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<CommentInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CommentInfo> list) {
        this.list = list;
    }

    public ArrayList<CommentUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<CommentUserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
