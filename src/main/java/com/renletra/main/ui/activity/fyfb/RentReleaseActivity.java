/*
 * Same set-up as the second-hand form, plus a conversion in onCreate: an incoming rent listing is
 * turned into a RevampModel and put back on the intent before the parent's onCreate runs.
 */
package com.renletra.main.ui.activity.fyfb;

import android.os.Bundle;

import com.google.gson.Gson;
import com.renletra.main.model.RevampModel;

import java.io.Serializable;

/**
 * Publishes or edits a house for rent: the new-house form, for the rent listings. The listing to
 * edit comes as "RentXgModel" and fills the form as the RevampModel it holds.
 */
public class RentReleaseActivity extends NewHouseReleaseActivity {

    {
        source = "rent";
        imageSource = "rent";
        api = "Rent";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Serializable rentModel = getIntent().getSerializableExtra("RentXgModel");
        if (rentModel != null) {
            Gson gson = new Gson();
            // Round-trips through JSON, so fields with matching names carry over from the rent
            // object into a new RevampModel and the rest stay at their defaults.
            getIntent().putExtra("RevampModel", gson.fromJson(gson.toJson(rentModel), RevampModel.class));
        }
        // Called after the extra is set, so anything that reads RevampModel during onCreate
        // already finds it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleBar.setmCenterText("租房编辑");
    }
}
