/*
 * Supplies the api configuration by passing the Context to TableCellUtil.getIntance().getApiconfig
 * and returning its string unchanged.
 */
package com.renrotix.app.customlist.model;

import android.content.Context;

import com.renrotix.app.util.resutil.TableCellUtil;

/**
 * api config type resource implement
 */
public class ApiManagerDataResImpl implements ApiManagerData {

	@Override
	public String getApiManagerData(Context context) {
		return TableCellUtil.getIntance().getApiconfig(context);
	}
}
