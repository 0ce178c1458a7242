/*
 * Bundles an error code with a Stats and a UserPowerInfo. Both nested objects are created eagerly,
 * so their getters return non-null values unless a setter passes null.
 */
package com.renrotix.app.mod.biz.mine.model;

public class UserstatsInfo {

    /**
     * Starts at -1 rather than 0, which is the code AvatarActivity treats as success, so an object
     * that was never filled does not read as a success.
     */
    private int error_code = -1;
    private Stats stats = new Stats();
    private UserPowerInfo userPowerInfo = new UserPowerInfo();

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public UserPowerInfo getUserPowerInfo() {
        return userPowerInfo;
    }

    public void setUserPowerInfo(UserPowerInfo userPowerInfo) {
        this.userPowerInfo = userPowerInfo;
    }
}
