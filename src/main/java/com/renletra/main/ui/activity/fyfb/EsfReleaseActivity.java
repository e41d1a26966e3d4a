/*
 * Only sets the three fields the parent form reads, in an instance initializer that runs before
 * onCreate, and replaces the title text.
 */
package com.renletra.main.ui.activity.fyfb;

/**
 * Publishes or edits a second-hand house: the new-house form, for the sale listings.
 */
public class EsfReleaseActivity extends NewHouseReleaseActivity {

    {
        source = "sale";
        imageSource = "sale";
        api = "Sale";
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleBar.setmCenterText("二手房编辑");
    }
}
