/*
 * Lists the user's saved favourites of category typeno 3 in a paged list with swipe-to-refresh,
 * per-row delete and a confirmed delete-all. Every path that loads rows goes through loadData:
 * startup, the status view's retry, pulling down and scrolling to the end. Whether a page replaces
 * the rows or is appended to them depends on isRefreshing, and startIndex tracks which page comes
 * next. A row tap opens the Esf_details page for its saleid in WebLoginActivity. Delete-all first
 * shows a two-button dialog and then calls the server, and the adapter is cleared only on the
 * exact success reply.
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
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.WrapContentLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectSpFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True from the moment a pull-to-refresh starts until a page arrives successfully; load-more
     * is blocked in that window.
     */
    private boolean isRefreshing;
    private ImageView deleteAllButton;
    private RvEsfAdapter adapter;
    /**
     * Starts as the adapter's list; each successful response reassigns it to the newly parsed
     * page.
     */
    private List<CollectModel> mData = new ArrayList<>();
    /**
     * Refreshed on every loadData call, and later reused by deleteAll without being read again.
     */
    private String uid = "";
    /**
     * Next page to request, counting from 1; page 1 alone switches the whole screen between
     * loading, empty and error.
     */
    private int startIndex = 1;
    private int pageSize = 10;
    /**
     * Category code shared by the list request and the delete-all request.
     */
    private int typeNo = 3;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_collect_all;
    }

    @Override
    protected void initData() {
        // Runs after the views exist, since it calls into recyclerView and mStaView.
        loadData();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转详情
                Bundle bundle=new Bundle();
                // The saleid is taken from the fragment's own adapter at the tapped position.
                bundle.putString("url","http://m.listings.example/EsfHouse/Esf_details?saleid="+CollectSpFragment.this.adapter.getData().get(position).getSaleid());
                getHoldingActivity().startActivity(WebLoginActivity.class,bundle);
            }
        });
        //加载页面重试
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Repeats the same page request, which after a first-page failure is still page 1.
                loadData();
            }
        });
    }

    /**
     * 加载收藏房源数据
     */
    private void loadData() {
        uid = (String) SpUtils.get(getContext(), "Uid", "");
        // With no stored uid, the empty state is shown and the spinner is stopped without calling
        // the server.
        if (uid.equals("")){
            mStaView.setState(StatusView.State.empty);
            refreshLayout.setRefreshing(false);
            return;
        }
        Map map=new HashMap<String,String>();
        map.put("webuid",uid);
        map.put("startindex",startIndex+"");
        // Sends the page size under the key pageSite.
        map.put("pageSite",pageSize+"");
        map.put("typeno",typeNo+"");
        HttpUtils.post(getHoldingActivity(), map, "http://api2.listings.example/Fav/list", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The blocking loading dialog appears only for the first page.
                if (startIndex==1) {
                    getHoldingActivity().showLoading("加载中...");
                }
            }
            @Override
            public void onSuccess(String result) {
              //请求成功
               if(result.equals("\"没有数据\"")){
                     // An empty first page empties the whole screen; an empty later page only ends
                     // load-more.
                     if (startIndex==1){
                         mStaView.setState(StatusView.State.empty);
                     }else {
                         adapter.loadMoreEnd();
                     }
                }else {
                   mStaView.setState(StatusView.State.done);
                   Type listType = new TypeToken<ArrayList<CollectModel>>(){}.getType();
                   mData = JsonUtils.fromJson(result, listType);
                   // Example: after a refresh, page 1 replaces the rows and startIndex jumps to 2;
                   // on a plain first load, page 1 is appended and startIndex goes from 1 to 2,
                   // then to 3 after the next page.
                   if (isRefreshing){
                       adapter.setNewData(mData);
                       refreshLayout.setRefreshing(false);
                       isRefreshing=false;
                       startIndex=2;
                    }else {
                       adapter.addData(mData);
                       adapter.loadMoreComplete();
                       startIndex++;
                    }
                }
            }
            @Override
            public void onError(Response<String> response) {
                //请求失败
                if (startIndex==1) {
                    mStaView.setState(StatusView.State.error);
                 }else {
                    adapter.loadMoreFail();
                 }
            }
            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
                // A successful refresh has already cleared the flag and stopped the spinner in
                // onSuccess, so this branch only fires when a refresh ended in the no-data reply
                // or an error.
                if (isRefreshing){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = findById(R.id.rv_esf);
        refreshLayout = findById(R.id.swipe);
        deleteAllButton=findById(R.id.iv_delete_all);
        adapter = new RvEsfAdapter(R.layout.item_swipe_collect, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getHoldingActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getHoldingActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a refresh is pending, startIndex is 1, so appending here would duplicate
                // the first page.
                if (!isRefreshing) {
                    loadData();
                  }
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // startIndex is reset before loadData so the request fetches page 1, and the flag
                // makes the result replace the rows.
                isRefreshing = true;
                if (isRefreshing){
                    startIndex = 1;
                    loadData();
                   }
            }
        });
        // Handles only child clicks; plain row taps are handled by the listener added in initData.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                //点击了删除
                LogUtils.info("点击了删除");
                if (view.getId() == R.id.btnDelete) {
                    // Drops the row from the adapter's list and animates that single position;
                    // nothing is sent to the server here.
                    CollectSpFragment.this.adapter.getData().remove(position);
                    CollectSpFragment.this.adapter.notifyItemRemoved(position);
                }
            }
        });
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除所有
                showDeleteAllDialog("是否确定删除所有收藏房源");
            }
        });
    }

    /**
     * 删除对话框
     */
    private void showDeleteAllDialog(String content) {
        final b_2 dialog=new b_2(getContext());
        dialog.z(content).b("取消","确定").show();
        // Cancel only closes the dialog, while the confirming callback closes it and then calls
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
                //点击了确定删除
                deleteAll();
            }
        });
    }
    /**
     * 删除全部收藏数据
     */
    private void deleteAll() {
        Map map=new HashMap<String,String>();
        map.put("typeno",typeNo+"");
        map.put("uid",uid);
        // Uses typeno and the uid saved by the last loadData; only the exact quoted success reply
        // clears the adapter, and every reply is shown as a toast.
        HttpUtils.request(getHoldingActivity(), map, "http://api2.listings.example/Fav/deleteAll", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在删除中...");
            }
            @Override
            public void onSuccess(String result) {
                //请求成功
                if (result.equals("\"删除成功\"")){
                    getHoldingActivity().showToast(result);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }else {
                    getHoldingActivity().showToast(result);
                }
            }
            // On failure the rows stay as they were, and onFinish still hides the dialog.
            @Override
            public void onError(Response<String> response) {
                //请求失败
            }
            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }
}
