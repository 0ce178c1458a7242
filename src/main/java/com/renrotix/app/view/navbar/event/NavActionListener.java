/*
 * Callback receiving the mapped action and the item's raw action string.
 */
package com.renrotix.app.view.navbar.event;

public interface NavActionListener {
    void doAction(NavActionEnum act, String event);
}
