/*
 * Target type for the user functions reply, holding one list of items read from the
 * discoveryUserItemArray key.
 */
package com.renrotix.app.mod.biz.find.model;

import com.renrotix.app.entity.FindScratchableLatexInfo;

import java.util.ArrayList;

public class FunctionInfo {
    /**
     * Starts empty, which is the state the control layer sets for a logged-out user.
     */
    private ArrayList<FindScratchableLatexInfo> discoveryUserItemArray=new ArrayList<>();

    public ArrayList<FindScratchableLatexInfo> getDiscoveryUserItemArray() {
        return discoveryUserItemArray;
    }

    public void setDiscoveryUserItemArray(ArrayList<FindScratchableLatexInfo> discoveryUserItemArray) {
        this.discoveryUserItemArray = discoveryUserItemArray;
    }
}
