/*
 * Callbacks for a menu being opened or closed.
 */
package com.welnetro.solo.ui.view;

public interface MenuStateListener {
    void onMenuOpened();

    void onMenuClosed();
}
