/*
 * Implements each table and cell lookup by passing the Context to the matching
 * TableCellUtil.getIntance() getter and returning its string as is. For table data, the table type
 * is passed as well. The class holds no state of its own.
 */
package com.renrotix.app.customlist.model;

import android.content.Context;

import com.renrotix.app.util.resutil.TableCellUtil;

/**
 * table config resource implement
 */
public class TableCellDataResImpl implements TableCellData {

	@Override
	public String getTablePageTypeMappingData(Context context) {
		return TableCellUtil.getIntance().getTablePageTypeMapping(context);
	}

	@Override
	public String getPageTableType(Context context) {
		return TableCellUtil.getIntance().getTablepagetype(context);
	}

	@Override
	public String getTableData(Context context, String tableType) {
		// The tableType argument chooses which table's data comes back, and it is passed through
		// without any check.
		return TableCellUtil.getIntance().getTabledata(context, tableType);
	}

	@Override
	public String getCellTypeData(Context context) {
		return TableCellUtil.getIntance().getCelltype(context);
	}

	@Override
	public String getCellEventData(Context context) {
		return TableCellUtil.getIntance().getCellevent(context);
	}

	@Override
	public String getCellClassData(Context context) {
		return TableCellUtil.getIntance().getCellclass(context);
	}
}
