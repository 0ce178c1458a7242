/*
 * Holds string keys for member-system events alongside mutable static fields that act as
 * process-wide shared state: a share-success id and title plus four counters. The counters start
 * at 0; nothing in this class changes them, so any reader sees whatever other code last wrote.
 */
package com.renrotix.app.util.member.constants;

public class MemberConstants {
    /**
     * 新手引导
     */
    public static final String MEMBER_GUIDANCE = "member_guidance";

    /**
     * 用户签到
     */
    public static final String MEMBER_SIGNIN = "member_signin";
    /**
     * 完善个人信息
     */
    public static final String MEMBER_PERFECT = "member_perfect";
    public static final String MEMBER_POSTING = "member_posting";
    /**
     * 收藏
     */
    public static final String MEMBER_COLLECTION = "member_collection";
    /**
     * 分享
     */
    public static final String MEMBER_SHARE = "member_share";
    /**
     * 分享成功
     */
    public static final String MEMBER_SHARESUCCESS = "member_sharesuccess";
    /**
     * 增加小草
     */
    public static final String MEMBER_INCREASEGRASS = "member_increasegrass";
    /**
     * 钻石
     */
    public static final String MEMBER_KINGGRADE = "member_kinggrade";
    /**
     * 打赏
     */
    public static final String MEMBER_REWARD = "member_reward";

    /**
     * 回复
     */
    public static final String MEMBER_REPLY = "member_reply";

    /**
     * Not final, unlike the keys above; the id defaults to the string "0" rather than null, and
     * the title to the empty string.
     */
    public static String shareSuccessSid = "0";
    public static String shareSuccessTitle = "";
    /**
     * 发送成功次数
     */
    public static int memberSendCount=0;
    /***
     * 被回复成功的次数
     */
    public static int memberResponseCount=0;
    /**
     * 打赏成功的次数
     */
    public static int memberRewardSendCount=0;
    /***
     * 分享
     */
    public static int shareSuccessCount=0;
}
