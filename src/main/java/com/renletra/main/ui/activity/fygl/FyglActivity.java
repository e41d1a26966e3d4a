/*
 * Entry menu for listing management: a four-column grid of icon tiles, each opening one listing
 * screen. initData fills the mData list with three GridModel tiles, and RvGridAdapter renders that
 * list. A touch listener on the RecyclerView maps the tapped position to the activity to start.
 */
package com.renletra.main.ui.activity.fygl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renletra.main.R;
import com.renletra.main.adapter.RvGridAdapter;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.GridModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源管理界面
 */

public class FyglActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RvGridAdapter adapter;
    /**
     * The same list is passed to the adapter, and the order of tiles here decides which switch
     * case each position reaches.
     */
    private List<GridModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fygl;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findById(R.id.rv_fygl);
        // With four columns, the three tiles fill part of a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setHasFixedSize(true);
        adapter = new RvGridAdapter(R.layout.item_home_grid,mData);
        recyclerView.setAdapter(adapter);
        // Clicks are caught by an item touch listener on the RecyclerView rather than on the
        // adapter, and the position it reports is the index into mData.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position 0 opens OnSaleActivity, 1 opens KcFyActivity and 2 opens CjFyActivity.
                // A tile added to mData without a matching case falls into default and does
                // nothing.
                switch (position){

                    case 0:
                        //在租在售
                        startActivity(OnSaleActivity.class);
                        break;
                    case 1:
                        //库存房源

                        startActivity(KcFyActivity.class);

                        break;
                    case 2:
                        //成交房源
                        startActivity(CjFyActivity.class);
                        break;
                    default:

                        break;


                }

            }
        });

    }

    @Override
    protected void initData() {

        // Order must match the switch in initView: index 0 is 在租在售, 1 is 库存房源, 2 is 成交房源.
        mData.add(new GridModel(R.mipmap.ic_fyfb, "在租在售"));
        mData.add(new GridModel(R.mipmap.ic_fygl, "库存房源"));
        mData.add(new GridModel(R.mipmap.ic_smrz, "成交房源"));

    }

    @Override
    protected void initTitle() {
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("房源管理");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
    }
}
