/*
 * Target type for parsing the discovery list JSON. It holds two item lists whose property names
 * match the reply's array keys.
 */
package com.renrotix.app.mod.biz.find.model;

import com.renrotix.app.entity.FindRecommendedInfo;
import com.renrotix.app.entity.FindScratchableLatexInfo;

import java.util.ArrayList;

public class FindListInfo {
    /**
     * Both lists start empty, so a reply without one of the keys still gives an empty list instead
     * of null. Hot items and normal items use different element types.
     */
    private ArrayList<FindRecommendedInfo> discoveryHotItemArray=new ArrayList<>();
    private ArrayList<FindScratchableLatexInfo> discoveryNormalItemArray=new ArrayList<>();

    public ArrayList<FindScratchableLatexInfo> getDiscoveryNormalItemArray() {
        return discoveryNormalItemArray;
    }

    public void setDiscoveryNormalItemArray(ArrayList<FindScratchableLatexInfo> discoveryNormalItemArray) {
        this.discoveryNormalItemArray = discoveryNormalItemArray;
    }

    public ArrayList<FindRecommendedInfo> getDiscoveryHotItemArray() {
        return discoveryHotItemArray;
    }

    public void setDiscoveryHotItemArray(ArrayList<FindRecommendedInfo> discoveryHotItemArray) {
        this.discoveryHotItemArray = discoveryHotItemArray;
    }
}
