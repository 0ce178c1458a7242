package com.quaromex.WzFramwork.mod.biz.adv.model;

import com.quaromex.WzFramwork.base.JBase;

import java.util.ArrayList;

/**
 * Ad plan of one page key and place: the reply of the page key's api,
 * {"error_code":0,"advertplanList":[{"title":..,"content":..,"jumpUrl":..,"pics":..}]}.
 * It is also what the kv store keeps when isCacheToDb is set.
 */
public class JAdvertplan extends JBase {
    private ArrayList<AdvertplanList> advertplanList;

    public ArrayList<AdvertplanList> getAdvertplanList() {
        return advertplanList;
    }

    public void setAdvertplanList(ArrayList<AdvertplanList> advertplanList) {
        this.advertplanList = advertplanList;
    }

    /**
     * True when the plan holds at least one ad.
     */
    public boolean hasAdv() {
        return advertplanList != null && advertplanList.size() > 0;
    }
}
