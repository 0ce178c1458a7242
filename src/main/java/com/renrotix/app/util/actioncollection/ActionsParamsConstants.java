package com.renrotix.app.util.actioncollection;

/**
 *
 *	参数定义
 *
 */
public class ActionsParamsConstants {

    /**基本参数*/
    //跳转页面位置
    public static final String pos= "pos";

    //页面号
    public static final String page= "page" ;

    //动作类型
    public static final String type= "type" ;
    //排序
    public static final String sort= "sort" ;
    //小时
    public static final String hour= "hour" ;
    //天
    public static final String day = "day" ;

    /**发现主页参数*/
    //发现—关注
    public static final String find_focus = "find_focus" ;
    //发现—热门
    public static final String find_hot = "find_hot" ;
    //发现—精选
    public static final String find_select = "find_select" ;
    //发现—公告
    public static final String find_notice = "find_notice" ;
    //发现—个股
    public static final String find_personal = "find_personal" ;
    //发现—推荐
    public static final String find_recommended = "find_recommended" ;

}
