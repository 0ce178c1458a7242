/*
 * Holds a list of PortalInfo items; the list starts empty, but setList can replace it with any
 * list, null included.
 */
package com.renrotix.app.mod.biz.bbs.model;

import com.quaromex.WzFramwork.base.JBase;

import java.util.ArrayList;
import java.util.List;

public class PortalListInfo extends JBase {
    private List<PortalInfo> list = new ArrayList<>();

    public List<PortalInfo> getList() {
        return list;
    }

    public void setList(List<PortalInfo> list) {
        this.list = list;
    }
}
