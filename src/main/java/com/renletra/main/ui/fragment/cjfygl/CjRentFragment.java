/*
 * Lists the current user's rental listings one page at a time, with pull-to-refresh and load-more
 * on scroll. initData loads the user id and page 1. Scroll, swipe and retry all go through
 * loadData, which sends pageIndex with the fixed type fields. The callback replaces or appends
 * rows according to the refreshing flag and advances pageIndex only when rows arrive. onFinish
 * resets the swipe spinner and the flag after each response.
 */
package com.renletra.main.ui.fragment.cjfygl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class CjRentFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RvFyCjAdapter adapter;
    private LinearLayout bottomBar;
    private SuperButton refreshButton;
    private SuperButton deleteButton;

    /**
     * While true, onSuccess replaces the rows rather than appending, and onStart skips the dialog;
     * onFinish clears it.
     */
    private boolean refreshing;
    /**
     * Holds only the last parsed page once onSuccess has reassigned it.
     */
    private List<ManagerModel> mData = new ArrayList<>();
    private String typeId = "3"; // 房源类型：租房
    /**
     * Sent unchanged as "typeon".
     */
    private String typeOn = "3";
    private String uid = "";
    /**
     * One-based number of the next page, sent as "startindex". For example, after the first page
     * it is 2, and after a refresh succeeds it is set back to 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        // When no id is stored, the empty default is sent as uid.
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
        Map<String, String> map = new HashMap<>();
        map.put("typeID", typeId);
        map.put("typeon", typeOn);
        map.put("uid", uid);
        map.put("startindex", pageIndex + "");
        map.put("pageSite", pageSize + "");

        HttpUtils.request(getContext(), map, "http://api2.housing.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // A refresh shows its own spinner and scroll loads appear at the end of the list,
                // so only a first plain load opens the dialog.
                if (pageIndex == 1 && !refreshing) {
                    getHoldingActivity().showLoading("加载中");
                }
            }

            @Override
            public void onSuccess(String s) {
                // 无数据时服务端返回 "没有数据"
                if (s.equals("\"没有数据\"")) {
                    // For example, a scroll load for page 4 with no data ends load-more, while an
                    // empty page 1 clears the rows and shows the empty view.
                    if (pageIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.setNewData(new ArrayList<ManagerModel>());
                        mStaView.setState(StatusView.State.empty);
                    }
                } else {
                    mStaView.setState(StatusView.State.done);
                    Type type = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    // The TypeToken gives Gson the ManagerModel element type for the list.
                    mData = (List) JsonUtils.fromJson(s, type);
                    if (refreshing) {
                        adapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                        // Page 1 came from the refresh, so the next scroll load asks for page 2.
                        pageIndex = 2;
                    } else {
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        // The initial load takes this branch too and moves pageIndex from 1 to 2.
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On failure pageIndex is not advanced, so a retry repeats the same page. On page
                // 1 the old rows are removed before the error view appears.
                if (pageIndex == 1) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
                // Stopping the spinner here covers every outcome of a refresh, including errors.
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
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

        // Each load-more fetches the pageIndex that onSuccess last advanced.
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
                // Reset before the request so it asks for page 1.
                pageIndex = 1;
                loadData();
                // Hides the bottom bar whose refresh and delete buttons report to this class's
                // onClick.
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
