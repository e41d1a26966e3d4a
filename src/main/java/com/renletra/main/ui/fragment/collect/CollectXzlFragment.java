/*
 * Shows the stored user's saved listings of type number 4 in a paged, pull-to-refresh list, and
 * lets the user remove one row or clear them all. loadData is the single fetch path: first
 * display, swipe refresh, load-more and the status view's retry all call it. Its callbacks use
 * mStartIndex and mIsRefresh to decide whether to replace or append rows and which empty, error or
 * end state to show. loadData also stores the user id in mUid, which deleteAll later sends.
 * initView must run before initData, since initData uses the views and adapter it creates.
 */
package com.renletra.main.ui.fragment.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.b.a;
import com.flyco.dialog.d.b_2;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvEsfAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.CollectModel;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.WrapContentLinearLayoutManager;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectXzlFragment extends BaseFragment {

    private RecyclerView     mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;

    private ImageView mIvDeleteAll;
    private RvEsfAdapter mAdapter;
    /**
     * Starts as the list handed to the adapter, but each successful load reassigns it to just the
     * newly parsed page, so code that needs every shown row reads mAdapter.getData() instead.
     */
    private List<CollectModel> mData=new ArrayList<>();

    /**
     * Set by a swipe and cleared once a refresh returns rows; while it is true, load-more requests
     * are ignored and the next result replaces the list instead of appending.
     */
    private boolean mIsRefresh;
    private String mUid="";
    /**
     * 1-based page sent as startindex. Page 1 loaded by initData or refresh leaves it at 2, so the
     * next load-more asks for page 2 and then moves it to 3.
     */
    private int mStartIndex=1;
    private int mPageSize=10;
    /**
     * Sent as typeno by both the list request and deleteAll, so both act on the same kind of saved
     * item.
     */
    private int mTypeNo=4;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_collect_all;
    }

    @Override
    protected void initData() {
        loadData();

        // Reads saleid from the adapter's accumulated list, not mData, so a tap on a row from an
        // earlier page still finds the right item.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url","http://m.house.example/EsfHouse/Esf_details?saleid="+mAdapter.getData().get(position).getSaleid());
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });

        // Retry keeps the current mStartIndex, so after a first-page error it asks for page 1
        // again.
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    /**
     * 加载收藏列表数据
     */
    private void loadData() {
        // Re-read on every load. With no stored Uid, the empty state is shown and the refresh
        // spinner stopped without sending any request.
        mUid = (String) SpUtils.get(getContext(), "Uid", "");
        if (mUid.equals("")){
            mStaView.setState(StatusView.State.empty);
            mSwipeRefresh.setRefreshing(false);
            return;
        }
        Map<String, String> params=new HashMap<>();
        params.put("webuid",mUid);
        params.put("startindex",mStartIndex+"");
        params.put("pageSite",mPageSize+"");//默认是10条数据
        params.put("typeno",mTypeNo+"");

        HttpUtils.get(getHoldingActivity(), params, "http://api.house.example/Fav/list", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // Only first-page loads (initial, refresh, retry) show the dialog. onFinish hides
                // it after every request.
                if (mStartIndex == 1) {
                    getHoldingActivity().showLoading("加载中...");
                }
            }

            @Override
            public void onSuccess(String content) {

                // The body is compared as a JSON string literal, quotes included. On page 1 this
                // means no saved items; on later pages it tells the adapter that paging has ended.
                if (content.equals("\"没有数据\"")){
                    mSwipeRefresh.setRefreshing(false);
                    if (mStartIndex == 1) {
                        mStaView.setState(StatusView.State.empty);
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }else {
                    mStaView.setState(StatusView.State.done);
                    Type type = new TypeToken<ArrayList<CollectModel>>() {}.getType();
                    mData = JsonUtils.fromJson(content, type);
                    // After a refresh the page replaces all rows and paging restarts at 2.
                    // Otherwise the page is appended and the index advances, for example from 3 to
                    // 4.
                    if (mIsRefresh) {
                        mAdapter.setNewData(mData);
                        mSwipeRefresh.setRefreshing(false);
                        mIsRefresh = false;
                        mStartIndex = 2;
                    } else {
                        mAdapter.addData(mData);
                        mAdapter.loadMoreComplete();
                        mStartIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                mSwipeRefresh.setRefreshing(false);
                // A later-page failure leaves mStartIndex unchanged, so the next load-more attempt
                // asks for the same page.
                if (mStartIndex==1) {
                    mStaView.setState(StatusView.State.error);
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findById(R.id.rv_esf);
        mSwipeRefresh = (SwipeRefreshLayout) findById(R.id.swipe);
        mIvDeleteAll = (ImageView) findById(R.id.iv_delete_all);

        mAdapter = new RvEsfAdapter(R.layout.item_swipe_collect, mData);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getHoldingActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getHoldingActivity()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped while a refresh is pending so an appended page cannot mix with the
                // replacing one.
                if (!mIsRefresh) {
                    loadData();
                }
            }
        }, mRecyclerView);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                mIsRefresh = true;
                // The page resets to 1 before loading so the result is treated as a first page,
                // with dialog, empty and error states.
                if (mIsRefresh) {
                    mStartIndex = 1;
                    loadData();
                }
            }
        });

        /**
         * 删除单个item
         */
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                LogUtils.info("点击了删除");
                // Only the btnDelete child acts. The row leaves the adapter's list, and notifying
                // just its position lets the rows below shift without a full rebind.
                if (view.getId() == R.id.btnDelete) {
                    mAdapter.getData().remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        });
        /**
         * 删除所有数据
         */
        mIvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAllDialog("是否确定删除所有收藏房源");
            }
        });
    }

    /**
     * 删除提示对话框
     * @param message 提示内容
     */
    private void showDeleteAllDialog(String message) {
        final b_2 dialog = new b_2(getContext());
        dialog.z(message).b("取消", "确定").show();
        // The first listener only closes the dialog. The second closes it and then starts
        // deleteAll.
        dialog.a(new a() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new a() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteAll();
            }
        });
    }

    /**
     * 删除全部数据
     */
    private void deleteAll() {
        Map<String, String> params = new HashMap<>();

        // Uses the same typeno as the list. The user id goes under the key uid and comes from the
        // most recent loadData call.
        params.put("typeno", "" + mTypeNo);
        params.put("uid", mUid);
        HttpUtils.post(getHoldingActivity(), params, "http://api.house.example/Fav/deleteAll", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在删除中...");
            }

            @Override
            public void onSuccess(String content) {
                // Only this exact quoted reply clears the shown rows. The server text is toasted
                // in both branches.
                if (content.equals("\"删除成功\"")) {
                    getHoldingActivity().showToast(content);
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    getHoldingActivity().showToast(content);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onStart whether the request succeeded or failed.
                getHoldingActivity().hideProgressDialog();
            }
        });
    }
}
