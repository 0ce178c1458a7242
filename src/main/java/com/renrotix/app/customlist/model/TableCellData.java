/*
 * Declares string lookups for page-to-table mapping, table type, per-type table data, and cell
 * type, event and class data.
 */
package com.renrotix.app.customlist.model;

import android.content.Context;

/**
 * table config
 */
public interface TableCellData {

	String getTablePageTypeMappingData(Context context);

	String getPageTableType(Context context);

	String getTableData(Context context, String tableType);

	String getCellTypeData(Context context);

	String getCellEventData(Context context);

	String getCellClassData(Context context);

}
