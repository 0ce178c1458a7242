package com.renrotix.app.mod.biz.intelligence.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * The news columns (CATEGORY_URL).
 */
public class CategoryInfos extends JBase {
    private int errorCode = 0;
    private List<CategoryInfo> category = new ArrayList<>();

    public CategoryInfos() {
    }

    @JSONField(name = "error_code")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "error_code")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<CategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryInfo> category) {
        this.category = category;
    }
}
