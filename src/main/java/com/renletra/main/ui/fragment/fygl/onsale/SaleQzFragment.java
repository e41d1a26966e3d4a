/*
 * Shows the user's entries from the zg/Index endpoint with type "1" in a pull-to-refresh
 * RecyclerView, with row actions to open, edit or delete. initView creates the views, adapter and
 * EventBus registration, and initData reads the uid, makes the first request and attaches the row
 * and retry handlers, so initView must come first. Tapping a row button writes that row's id into
 * the shared id field, which loadDetail and deleteItem then read. Replies are appended to the
 * adapter, except after a swipe refresh, when they replace it.
 */
package com.renletra.main.ui.fragment.fygl.onsale;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.b.a;
import com.flyco.dialog.d.b_2;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvFyWantAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.DelStatusModel;
import com.renletra.main.model.MessageEvent;
import com.renletra.main.model.QgReModel;
import com.renletra.main.model.WantModel;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fyfb.WantRentActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.WrapContentLinearLayoutManager;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Matches SaleQgFragment apart from the type value and the editing activity, WantRentActivity.
 */
public class SaleQzFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout bottomLayout;

    private RvFyWantAdapter adapter;
    /**
     * True only between a swipe and the next non-empty reply. It decides whether loadData replaces
     * or appends.
     */
    private boolean refreshing;
    /**
     * Initially the list given to the adapter. Every reply is parsed into a new list stored here,
     * which the adapter either takes over or appends to its own list.
     */
    private List<WantModel> mData = new ArrayList<>();

    /**
     * Value of the type parameter for the list request. It is fixed at "1" here.
     */
    private String type = "1";
    /**
     * Loaded in initData from SpUtils key "Uid", with an empty default. It is included in the list
     * and delete requests.
     */
    private String uid = "";
    /**
     * Sent under the tittle key. This class never sets it to anything but empty.
     */
    private String searchTitle = "";

    /**
     * String form of the id from the last tapped row button. Set before loadDetail or the delete
     * dialog, which read it instead of receiving it as an argument.
     */
    private String id = "";

    @Override
    protected int setLayoutResouceId() {
        // The layout must provide rv_esf, bottom_btn and swipe for initView.
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        uid = (String) SpUtils.get(getContext(), "Uid", "");

        // refreshing is still false here, so the first rows are appended to the empty adapter.
        loadData();

        // A row tap builds the detail URL from that row's id and opens it in WebLoginActivity. The
        // position refers to the adapter's list.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.property.example/ZG/detail?id="
                        + SaleQzFragment.this.adapter.getData().get(position).getId());
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });

        // Retry reloads without the refresh flag, so rows already in the adapter are kept and new
        // ones are added after them.
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("uid", uid);
        map.put("tittle", searchTitle);
        // Sends type, uid and the search text to the list endpoint.
        HttpUtils.request(getContext(), map, "http://m.property.example/UserCenter/zg/Index", new HttpCallback() {


            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // Paired with hideProgressDialog in onFinish.
                getHoldingActivity().showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                // An exact empty JSON array is not parsed. The status view shows its empty state
                // instead.
                if (!s.equals("[]")) {
                    // The anonymous TypeToken subclass keeps ArrayList<WantModel> at runtime, so
                    // each array element becomes a WantModel.
                    Type listType = new TypeToken<ArrayList<WantModel>>() {
                    }.getType();

                    mData = JsonUtils.fromJson(s, listType);

                    // Example: with four rows shown, a refresh reply of two rows leaves two. A
                    // non-refresh reply of two rows would leave six.
                    if (refreshing) {
                        adapter.setNewData(mData);
                        swipeRefresh.setRefreshing(false);
                        refreshing = false;
                    } else {
                        adapter.addData(mData);
                    }
                } else {
                    // A swipe refresh that gets an empty reply ends here, so the spinner must be
                    // stopped in this branch too.
                    swipeRefresh.setRefreshing(false);
                    mStaView.setState(StatusView.State.empty);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Shows the error state, whose retry calls loadData, and stops any refresh in
                // progress.
                swipeRefresh.setRefreshing(false);
                mStaView.setState(StatusView.State.error);
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy. It needs the @Subscribe method below to register.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        bottomLayout = (LinearLayout) findById(R.id.bottom_btn);
        swipeRefresh = (SwipeRefreshLayout) findById(R.id.swipe);

        // Built on mData while it is still empty. Each item_rv_qz row carries the sbt_reset and
        // sbt_delete views handled below.
        adapter = new RvFyWantAdapter(R.layout.item_rv_qz, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Dispatches on the tapped child's id. Either button records the row's id first, then
        // opens the record for editing or asks to delete it.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.sbt_reset) {
                    id = SaleQzFragment.this.adapter.getData().get(position).getId() + "";
                    loadDetail();
                } else if (view.getId() == R.id.sbt_delete) {
                    id = SaleQzFragment.this.adapter.getData().get(position).getId() + "";
                    showDeleteDialog(position);
                }
            }

            // Uses the default behavior. Row taps are handled by the listener from initData.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
            }
        });

        // Setting the flag before loading makes the reply replace the current rows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadData();
            }
        });
    }

    /**
     * Keeps the row position from when the dialog opened and gives it to deleteItem on
     * confirmation.
     */
    private void showDeleteDialog(final int position) {
        final b_2 dialog = new b_2(getContext());
        dialog.z("是否删除该房源").b("取消", "确定").show();
        // The first listener just closes the dialog. The second closes it and then calls
        // deleteItem.
        dialog.a(new a() {
            @Override
            public void onBtnClick() {
                // 取消
                dialog.dismiss();
            }
        }, new a() {
            @Override
            public void onBtnClick() {
                // 确定
                dialog.dismiss();
                deleteItem(position);
            }
        });
    }

    /**
     * Submits the stored id and uid to DelZG. The local row goes away only after a success reply.
     */
    private void deleteItem(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", uid);

        HttpUtils.submit(getHoldingActivity(), map, "http://m.property.example/UserCenter/zg/DelZG", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在提交中...");
            }

            @Override
            public void onSuccess(String s) {
                DelStatusModel statusModel = JsonUtils.fromJson(s, DelStatusModel.class);
                // Success means msgstatus 200. For example, with three rows, deleting position 0
                // removes the first element and notifies the adapter, so the other two move up.
                if (statusModel.getMsgstatus() == 200) {
                    ToastUtils.show(getContext(), statusModel.getMsg());
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {

            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * Loads the stored id's full record and opens WantRentActivity with it, without a loading
     * indicator.
     */
    private void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtils.request(getHoldingActivity(),
                map, "http://m.property.example/UserCenter/ZG/GetZGInfo", new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // The record sits in the reply's data field. It is passed on as a
                        // Serializable extra, with the id as a string.
                        QgReModel data = JsonUtils.fromJson(s, QgReModel.class);
                        QgReModel.DataBean dataBean = data.getData();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", dataBean);
                        bundle.putString("id", id);
                        getHoldingActivity().startActivity(WantRentActivity.class, bundle);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has no body. It exists so EventBus finds a subscriber method when registering this fragment,
     * and EventBus refuses classes that have none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {

    }
}
