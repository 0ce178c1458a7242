/*
 * Share message template; its %s, between two ￥ marks, receives the short code.
 */
package com.renrotix.app.util.clipbord;

public class ClipBoardModel {
    public static final String StockModel = "这只股票的走势堪称经典，复制这条信息￥%s￥后，打开王者财经APP，即可一探究竟！";
}
