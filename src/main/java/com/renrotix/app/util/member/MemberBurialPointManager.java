/*
 * Process-wide singleton that hands out IMemberBurialPoint implementations; each getter builds a
 * new instance on every call, so callers share no state through the returned objects.
 */
package com.renrotix.app.util.member;

import com.renrotix.app.util.member.members.IMemberBurialPoint;
import com.renrotix.app.util.member.members.PushSettingBurialPoint;
import com.renrotix.app.util.member.members.ReadBurialPoint;

/**
 * 点埋单例
 */

public class MemberBurialPointManager {

    private static MemberBurialPointManager mMemberBurialPointManager;

    /**
     * Created lazily, with a second null check under the class lock.
     */
    public static MemberBurialPointManager getInstance() {
        if (mMemberBurialPointManager == null) {
            synchronized (MemberBurialPointManager.class) {
                if (mMemberBurialPointManager == null) {
                    mMemberBurialPointManager = new MemberBurialPointManager();
                }
            }
        }
        return mMemberBurialPointManager;
    }

    /**
     * 推送对象
     */
    public IMemberBurialPoint getPushSettingObject() {
        return new PushSettingBurialPoint();
    }

    /***
     * 阅读对象
     */
    public IMemberBurialPoint getReadObject() {
        return new ReadBurialPoint();
    }

}
