package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;

/**
 * The signed-in user as the app keeps it (SharedPreferences "sp_userInfo", as JSON): uid and token
 * from login, the device id, and the profile (gender 0 secret, 1 male, 2 female; voice and hxvoice
 * the two course certification states).
 */
public class UserInfo extends JBase {
    private int uid = 0;
    private String token = "";
    private String did = "";
    private String userName = "";
    private String nickName = "";
    private int gender = 0;
    private String mobile = "";
    private String tel = "";
    private String email = "";
    private String birthday = "";
    private String avatar = "";
    private String cover = "";
    private int voice = 0;
    private int hxvoice = 0;
    private String verify = "";     // 旧版页面的登录校验串（作为 _verify 发送）

    public UserInfo() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getHxvoice() {
        return hxvoice;
    }

    public void setHxvoice(int hxvoice) {
        this.hxvoice = hxvoice;
    }

    /**
     * The avatar picture for a width x height place; the server serves one avatar size, so this is
     * the avatar URL.
     */
    public String getAvatarThumb(int width, int height) {
        return avatar;
    }

    public UserInfo(int uid) {
        this.uid = uid;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
