/*
 * Carries one popup's data as a plain value object: message selects the popup, img holds an int
 * value, and seven strings carry the popup's other values. It is built either in one step through
 * the nine-argument constructor or field by field after the no-argument one; no field is checked.
 */
package com.renrotix.app.entity;

/**
 * EventBus event for the member popups: message names the popup (member_kinggrade, member_increasegrass,
 * member_sharesuccess, member_reward), the rest are its values.
 */
public class GrassUpgradEventInfo {
    private String message = "";
    /**
     * The only int field; it is 0 when never set.
     */
    private int img;
    private String start = "";
    private String end = "";
    private String glod = "";
    private String grass = "";
    private String seed = "";
    private String order = "";
    private String privilege = "";

    /**
     * Strings stay empty and img stays 0 until set.
     */
    public GrassUpgradEventInfo() {
    }

    /**
     * Every argument after img is a String, so passing two of them in swapped order, such as grass
     * and seed, still compiles but stores the values in the wrong fields.
     */
    public GrassUpgradEventInfo(String message, int img, String start, String end, String glod, String grass,
                                String seed, String order, String privilege) {
        // Arguments are stored as given; a null replaces the empty default.
        this.message = message;
        this.img = img;
        this.start = start;
        this.end = end;
        this.glod = glod;
        this.grass = grass;
        this.seed = seed;
        this.order = order;
        this.privilege = privilege;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getGlod() {
        return glod;
    }

    public void setGlod(String glod) {
        this.glod = glod;
    }

    public String getGrass() {
        return grass;
    }

    public void setGrass(String grass) {
        this.grass = grass;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
