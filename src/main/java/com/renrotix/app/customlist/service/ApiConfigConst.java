/*
 * Defines public string constants. Each value matches its field name, except the map_ fields,
 * whose values drop the map_ prefix.
 */
package com.renrotix.app.customlist.service;

public class ApiConfigConst {
	public final static String fileld = "fileld";

	public final static String method = "method";

	public final static String eventName = "eventName";

	public final static String notify = "notify";

	public final static String update = "update";

	public final static String init = "init";

	public final static String register = "register";

	/**
	 * The Java name carries map_, but the stored value is just notity_event.
	 */
	public final static String map_notity_event = "notity_event";

	public final static String map_notity_events = "notity_events";

	public final static String map_route = "route";

	public final static String click = "click";

	/**
	 * These three state-update values differ only in their prefix: qq, wx and wb.
	 */
	public final static String qq_state_update = "qq_state_update";

	public final static String wx_state_update = "wx_state_update";

	public final static String wb_state_update = "wb_state_update";
    
}
