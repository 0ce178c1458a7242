/*
 * Holds a user's profile fields, with a nested Logo type that wraps the avatar picture source.
 * Every string starts empty and logo starts as an empty Logo, so getLogo().getSrc() gives ""
 * without a null check. Gender is a plain int that stays 0 until set, and no value of it is
 * interpreted here.
 */
package com.renrotix.app.mod.biz.user.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * "uinfo" of the user-info answer (ACCOUNT_USER_GETINFO).
 */
public class Uinfo extends JBase {
    private String username = "";
    private String nick = "";
    private int gender;
    private String mobile = "";
    private String tel = "";
    private String email = "";
    private String birthday = "";
    private String backImg = "";
    /**
     * Never null unless setLogo is given null, because the field starts as a new Logo.
     */
    private Logo logo = new Logo();

    /** "logo" of uinfo: the avatar picture. */
    public static class Logo extends JBase {
        /**
         * Starts empty, so an avatar that was never filled in reads as "".
         */
        private String src = "";

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public Logo getLogo() {
        return logo;
    }

    /**
     * Stores the object as given, null included, and a null here makes getLogo().getSrc() throw.
     */
    public void setLogo(Logo logo) {
        this.logo = logo;
    }
}
