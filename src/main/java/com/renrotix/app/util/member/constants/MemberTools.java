/*
 * Holds member-system node ids as public static ints and turns a point amount into a display
 * string through getGrass.
 */
package com.renrotix.app.util.member.constants;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 会员体系节点工具类
 */

public class MemberTools {

    /**
     * 注册 数字代表节点id
     */
    public static int MEMBER_TYPE_REGISTER=6;
    /**
     * 修改头像
     */
    public static int MEMBER_TYPE_HEADER=8;
    /**
     * 修改昵称
     */
    public static int MEMBER_TYPE_NICKNAME=9;
    /**
     * 修改推送设置
     */
    public static int MEMBER_TYPE_PUSHSETTING=10;
    /**
     * 文章阅读
     */
    public static int MEMBER_TYPE_READ=11;
    /**
     * 进入聊天室
     */
    public static int MEMBER_TYPE_ENTERCHATROOM=12;
    /**
     * 评论文章
     */
    public static int MEMBER_TYPE_NEWSCOMMENT=13;
    /**
     * 分享
     */
    public static int MEMBER_TYPE_SHARE=14;
    /**
     * 收藏
     */
    public static int MEMBER_TYPE_COLLECT=15;

    /**
     * Treats point as hundredths: 123 gives "1.23", 250 gives "2.5", 300 gives "3", and 0 returns
     * "0" early. Both remainder branches compute the same float quotient; only exact multiples of
     * 100 use integer division, which drops the decimal part.
     */
    public static String getGrass(int point){
        String resultGrass=String.valueOf(point);
        if(point==0){
            return resultGrass;
        }

        try{
            if(point%10>0){
                resultGrass=String.valueOf((float) (point/100.0));
            }else if(point%100>0){
                resultGrass=String.valueOf((float) (point/100.0));
            }else{
                resultGrass=String.valueOf(point/100);
            }
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getGrass");
        }

        return resultGrass;
    }

}
