/*
 * Opens the side menu from the home page. The fragment's host is cast to MainActivity, so any
 * other host makes the click throw a ClassCastException.
 */
package com.obradex.htwatch.ui;

import android.view.View;

/**
 * 打开菜单
 *
 * @see {@link HomePageFragment}
 */
class MainMenuClickListener implements View.OnClickListener {
    final HomePageFragment owner;

    MainMenuClickListener(HomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).showMenu();
    }
}
