package com.renrotix.app.util.member.members;

import android.content.Context;

/**
 * 会员体系接口添加点埋
 */

public interface IMemberBurialPoint {

    /*** 活动点击打点接口
     *
     * @param point
     * 节点id
     * @param info
     * 该节点所关联的Id
     */
    public void statistics(Context context, int point, String info,String title);
}
