/*
 * Declares a lookup that returns api configuration text for a Context.
 */
package com.renrotix.app.customlist.model;

import android.content.Context;

/**
 * api config type
 */
public interface ApiManagerData {

	String getApiManagerData(Context context);
}
