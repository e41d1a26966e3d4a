/*
 * Builds or recovers the five tab fragments in initData, keeps them all added but hidden, then
 * checks a radio button; checking fires onCheckedChanged, which shows the fragment at the checked
 * button's position and hides the rest. The fragment array and the RadioGroup's children must stay
 * in the same order, since child i selects fragment i. onNewIntent goes through the same selectTab
 * path, so a new ReleaseType switches tabs without recreating any fragment.
 */
package com.renletra.main.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.fragment.ChatFragment;
import com.renletra.main.ui.fragment.HomeFragment;
import com.renletra.main.ui.fragment.MineFragment;
import com.renletra.main.ui.fragment.ReleaseFragment;
import com.renletra.main.ui.fragment.collect.CollectFragment;

/**
 * The new app's main screen: the tabs Home, Release, Chat, Collect and Mine, each a fragment.
 * All five are set up at once and the chosen one is shown. The extra "ReleaseType" ("0" to "4")
 * picks the tab, also when the screen is opened again; without it the first opening shows Home.
 */
public class TabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    /**
     * Slot i holds the fragment tagged "tab" + i and belongs to the group's i-th radio button.
     */
    private Fragment[] fragments = new Fragment[5];

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void initView() {
        tabGroup = findById(R.id.rg_tab);
        // Registered before initData checks a button, so that first check already shows a
        // fragment.
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Looks up by tag first, so after the activity is recreated the fragments the manager
            // restored are reused instead of a second set being added.
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.fl_tab_content, fragments[i], "tab" + i);
            }
            // Every fragment, new or restored, starts hidden; only onCheckedChanged shows one.
            transaction.hide(fragments[i]);
        }
        // commitNow runs at once, so all fragments are attached before selectTab triggers the show
        // transaction.
        transaction.commitNow();
        selectTab(getIntent());
    }

    @Override
    protected void initTitle() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the newest extras.
        setIntent(intent);
        selectTab(intent);
    }

    /**
     * default covers 4 and any other index, so it returns MineFragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ReleaseFragment();
            case 2:
                return new ChatFragment();
            case 3:
                return new CollectFragment();
            default:
                return new MineFragment();
        }
    }

    /**
     * Without the extra, the first button is checked only when nothing is checked yet, so a later
     * intent without ReleaseType keeps the current tab.
     */
    private void selectTab(Intent intent) {
        String releaseType = intent.getStringExtra("ReleaseType");
        // The value is used as the child index, e.g. "3" checks the fourth button and shows
        // fragments[3]; a non-number throws NumberFormatException, and an index with no child
        // gives null from getChildAt, so the setChecked call throws.
        if (releaseType != null) {
            ((RadioButton) tabGroup.getChildAt(Integer.parseInt(releaseType))).setChecked(true);
        } else if (tabGroup.getCheckedRadioButtonId() == -1) {
            ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to its position in the group; if the check was cleared (id -1),
        // findViewById returns null, indexOfChild returns -1, and every fragment is hidden.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
