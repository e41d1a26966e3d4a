/*
 * Lists the current user's second-hand listings one page at a time, with pull-to-refresh and
 * load-more on scroll. initData reads the user id and requests the first page. The scroll
 * listener, the swipe listener and the status view's retry all call loadData, which builds its
 * query from pageIndex and the fixed type fields. The callback uses the refreshing flag to choose
 * between replacing and appending rows. pageIndex moves forward only after a page arrives, so it
 * names the next page to fetch.
 */
package com.renletra.main.ui.fragment.cjfygl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvFyCjAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.WrapContentLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CjEsfFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RvFyCjAdapter adapter;
    private LinearLayout bottomBar;
    private SuperButton refreshButton;
    private SuperButton deleteButton;

    /**
     * Set by a pull-to-refresh and cleared in the response branches. It makes onSuccess replace
     * the rows instead of appending them, and it stops onStart from opening the loading dialog.
     */
    private boolean refreshing;
    /**
     * After the first response this holds only the last parsed page, because onSuccess reassigns
     * it.
     */
    private List<ManagerModel> mData = new ArrayList<>();
    private String typeId = "1"; // 房源类型：二手房
    /**
     * Sent unchanged as the "typeon" query value.
     */
    private String typeOn = "3";
    private String uid = "";
    /**
     * One-based number of the next page, sent as "startindex". For example, it starts at 1,
     * becomes 2 after the first page arrives and 3 after a scroll load. A refresh resets it to 1,
     * and a successful refresh sets it to 2.
     */
    private int pageIndex = 1;
    /**
     * Rows per page, sent under the "pageSite" key.
     */
    private int pageSize = 10;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        // When no id is stored, the empty default is sent as the uid.
        uid = (String) SpUtils.get(getContext(), "Uid", "");
        loadData();
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    private void loadData() {
        // A fresh map is built on each call, so each request carries the pageIndex current when
        // loadData runs.
        Map<String, String> map = new HashMap<>();
        map.put("typeID", typeId);
        map.put("typeon", typeOn);
        map.put("uid", uid);
        map.put("startindex", pageIndex + "");
        map.put("pageSite", pageSize + "");

        HttpUtils.request(getContext(), map, "http://api2.housing.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // Only a first, non-refresh load opens the dialog. A refresh already shows the
                // swipe spinner, and later pages load at the end of the list.
                if (pageIndex == 1 && !refreshing) {
                    getHoldingActivity().showLoading("加载中");
                }
            }

            @Override
            public void onSuccess(String s) {
                // 无数据时服务端返回 "没有数据"
                if (s.equals("\"没有数据\"")) {
                    // A refresh that finds no rows clears the old ones and stops the spinner
                    // first. Because the refresh set pageIndex to 1, it then ends in the empty
                    // state.
                    if (refreshing) {
                        adapter.setNewData(new ArrayList<ManagerModel>());
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                    }
                    // For example, a scroll load that asks for page 3 and gets no data tells the
                    // adapter there is nothing more, while a first-page miss shows the empty view.
                    if (pageIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        mStaView.setState(StatusView.State.empty);
                    }
                } else {
                    mStaView.setState(StatusView.State.done);
                    Type type = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    // The TypeToken keeps the ManagerModel element type, which a plain class
                    // literal would lose to erasure.
                    mData = (List) JsonUtils.fromJson(s, type);
                    if (refreshing) {
                        adapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                        // The refresh just loaded page 1, so the next scroll load asks for page 2.
                        pageIndex = 2;
                    } else {
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        // The first, non-refresh load also takes this branch: page 1 is appended
                        // to the empty list and pageIndex goes from 1 to 2.
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (refreshing) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    swipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }
                // pageIndex is not advanced on failure, so a retry or the next scroll load asks
                // for the same page again.
                if (pageIndex == 1) {
                    mStaView.setState(StatusView.State.error);
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Only hides the dialog that onStart may have opened; the swipe spinner is stopped
                // in the branches above.
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        swipeRefreshLayout = (SwipeRefreshLayout) findById(R.id.swipe);
        bottomBar = (LinearLayout) findById(R.id.bottom_btn);
        refreshButton = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteButton = (SuperButton) findById(R.id.sale_btn_delete);
        adapter = new RvFyCjAdapter(R.layout.item_fygl_onsale, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // Passing recyclerView ties load-more to this list. Each trigger fetches the pageIndex
        // that onSuccess last advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // Reset before loadData so the request asks for page 1, and the refreshing flag
                // makes onSuccess replace the rows.
                pageIndex = 1;
                loadData();
                // Hides the bottom bar holding the refresh and delete buttons, whose clicks go to
                // this class's onClick.
                bottomBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
