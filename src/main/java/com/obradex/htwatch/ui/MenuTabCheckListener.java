/*
 * Maps the checked menu radio button to a page index from 0 to 4: home, personal info, help, about
 * and version. It stores the index in MenuFragment.selectedIndex and asks the host MainActivity to
 * show that page. An unknown id changes nothing.
 */
package com.obradex.htwatch.ui;

import android.widget.RadioGroup;

import com.obradex.htwatch.R;

class MenuTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MenuFragment owner;

    MenuTabCheckListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_page_rb:
                // selectedIndex is written before showPage, so the fragment already holds the new
                // index when the page switches; each case keeps the stored and shown index equal.
                owner.selectedIndex = 0;
                ((MainActivity) owner.getActivity()).showPage(0);
                break;
            case R.id.personal_info_rb:
                owner.selectedIndex = 1;
                ((MainActivity) owner.getActivity()).showPage(1);
                break;
            case R.id.help_rb:
                owner.selectedIndex = 2;
                ((MainActivity) owner.getActivity()).showPage(2);
                break;
            case R.id.about_rb:
                owner.selectedIndex = 3;
                ((MainActivity) owner.getActivity()).showPage(3);
                break;
            case R.id.version_rb:
                owner.selectedIndex = 4;
                ((MainActivity) owner.getActivity()).showPage(4);
                break;
        }

    }
}
