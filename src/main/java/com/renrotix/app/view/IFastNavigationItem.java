/*
 * Callback contract with one no-argument method, itemClick, for implementers.
 */
package com.renrotix.app.view;

public interface IFastNavigationItem {
    void itemClick();
}
