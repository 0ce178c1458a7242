/*
 * Holds the comment total of an open news detail. It starts at 0, and as a boxed Integer it can
 * hold null if the setter is given null.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Comment count of the open news detail.
 */
public class NewsDeatialCommentInfo extends JBase {
    private Integer total = 0;

    public NewsDeatialCommentInfo() {
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
