/*
 * Callback receiving the tag data of a clicked navigation item view.
 */
package com.renrotix.app.view.navbar.layout;

import com.renrotix.app.view.navbar.layout.data.NavItemInfo;

public interface OnNavItemListener {
    void onItemClick(NavItemInfo navItemInfo);
}
