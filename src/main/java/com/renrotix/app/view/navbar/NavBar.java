/*
 * Hosts the navigation bar layout and hands all configuration-driven rendering to a
 * NavItemLayoutControl, keeping only the caller's NavActionListener. Each load method stores the
 * listener and gives the control a fresh NavItemListener. That listener turns a clicked item's
 * NavItemInfo into a NavActionEnum plus the raw action string and forwards both to whichever
 * listener was stored last. The lookup helpers read back the six item views and match them by the
 * NavItemInfo tag the control attaches.
 */
package com.renrotix.app.view.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.view.navbar.event.NavActionEnum;
import com.renrotix.app.view.navbar.event.NavActionListener;
import com.renrotix.app.view.navbar.layout.NavItemLayoutControl;
import com.renrotix.app.view.navbar.layout.OnNavItemListener;
import com.renrotix.app.view.navbar.layout.data.NavItemInfo;

import java.util.List;

public class NavBar extends RelativeLayout {
    private NavItemLayoutControl navItemLayoutControl;
    private NavActionListener navActionListener;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.navbar, this);
        // In the layout editor preview the control is never created, so the load and getter
        // methods may only be used at runtime.
        if (this.isInEditMode()) {
            return;
        }
        navItemLayoutControl = new NavItemLayoutControl(context, view);
    }

    public void loadNavBarData(String page, NavActionListener listener) {
        navActionListener = listener;
        navItemLayoutControl.loadNavBar(page, new NavItemListener());
    }

    /**
     * Leaves the left and center items as they are and rebuilds only the right-hand buttons from
     * the rightBackEvent widget JSON; loadNavBarRight handles the reset case.
     */
    public void loadNavBarData(String page, String rightBackEvent, NavActionListener listener) {
        navActionListener = listener;
        navItemLayoutControl.loadNavBarRight(rightBackEvent, new NavItemListener());
    }

    /**
     * Re-reads the nav configuration before showing the page, so configuration changes made since
     * construction take effect.
     */
    public void reLoadNavBarData(String page, NavActionListener listener) {
        navActionListener = listener;
        navItemLayoutControl.reLoadNavBar(page, new NavItemListener());
    }

    /**
     * 获取所有的按钮item
     *
     * @return
     */
    public List<TextView> getNavItems() {
        return navItemLayoutControl.getNavItems();
    }

    /**
     * 通过NavActionEnum获取对应的按钮 TextView
     *
     * @param act
     * @return
     */
    public TextView getNavItem(NavActionEnum act) {
        // Scans in the order title, second title, left first, left second, right first, right
        // second, and returns the first match. Tags stay on views hidden by a later load, so a
        // hidden view can still match. Items whose action is empty or unknown map to DEFAULT, so
        // asking for DEFAULT returns the first such item.
        for (TextView itemView : getNavItems()) {
            if (itemView.getTag() != null) {
                NavItemInfo itemInfo = (NavItemInfo) itemView.getTag();
                if (itemInfo != null && NavActionEnum.toNavActionEnum(itemInfo.getAction()) == act) {
                    return itemView;
                }
            }
        }
        // No item carries the requested action.
        return null;
    }

    public TextView getNavTitle() {
        return navItemLayoutControl.getNavTitle();
    }

    class NavItemListener implements OnNavItemListener {
        @Override
        public void onItemClick(NavItemInfo navItemInfo) {
            if (navActionListener == null) {
                return;
            }
            // Items flagged for H5 report H5ACTION with the raw action string; an unflagged item
            // with action "share" reports SHARE and "share".
            if (navItemInfo.isBackActionToH5()) {
                navActionListener.doAction(NavActionEnum.H5ACTION, navItemInfo.getAction());
            } else {
                navActionListener.doAction(NavActionEnum.toNavActionEnum(navItemInfo.getAction()), navItemInfo.getAction());
            }
        }
    }

}
