/*
 * Seven module categories, with ordinal values following this declaration order.
 */
package com.quaromex.WzFramwork.base;

public enum ModType {
    MODE_CORE,
    MODE_BUS,
    MODE_TOOL,
    MODE_IO,
    MODE_NET,
    MODE_SDK,
    MODE_BIZ;

}
