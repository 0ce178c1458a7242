/*
 * Wraps the column list in one field that starts as an empty list. The getter returns that list
 * itself, so callers can change it in place.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * The news columns (CATEGORY_URL).
 */
public class CategoryInfos extends JBase {
    private List<CategoryInfo> category = new ArrayList<>();

    public CategoryInfos() {
    }

    public List<CategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryInfo> category) {
        // Setting null here makes getCategory return null instead of an empty list.
        this.category = category;
    }
}
