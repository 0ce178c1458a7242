/*
 * Callbacks from a floating video window: surface created, close tapped, body tapped.
 */
package com.quaromex.WzFramwork.partern.ali.player.interfaces;

import android.view.SurfaceView;

public interface IFloatedWindowListener {

    void onWindowCreatedListener(SurfaceView surace);

    void onCloseListener();

    void onClickListener();

}
