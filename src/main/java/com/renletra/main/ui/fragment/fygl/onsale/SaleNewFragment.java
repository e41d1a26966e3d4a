/*
 * Shows the current user's new-house listings in a paged, pull-to-refresh RecyclerView and runs
 * item and batch actions on them through HTTP requests. loadList fetches one page at a time using
 * startIndex and pageSize, parses the JSON into ManagerModel items, and either replaces the
 * adapter data (pull refresh) or appends to it (first load and load-more). Item buttons and an
 * action sheet copy the chosen item's sale id into the shared fields saleId or houseIds, then call
 * openEdit, recommendInStore, updateStatus, refreshHouse or deleteHouse, which read those fields
 * when they build their request. EventBus MessageEvents change selection across all items and show
 * or hide the bottom bar, whose buttons act on every checked item. initView must run before
 * initData, because initData and loadList use the views and adapter that initView creates.
 */
package com.renletra.main.ui.fragment.fygl.onsale;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.d.b_2;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvOnSaleAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.model.MessageEvent;
import com.renletra.main.model.RevampModel;
import com.renletra.main.model.UserInfoModel;
import com.renletra.main.ui.dialog.StoreOrderDialog;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fyfb.NewHouseReleaseActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.WrapContentLinearLayoutManager;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新房出售中列表
 */

public class SaleNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The list given to the adapter at construction; loadList later reassigns it to each parsed
     * page, so it only ever holds the latest page.
     */
    private List<ManagerModel> mData = new ArrayList<>();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 是否刷新
     */
    private boolean isRefreshing;
    /**
     * Holds the rows actually shown; every action reads items back through adapter.getData() by
     * position.
     */
    private RvOnSaleAdapter adapter;

    /**
     * 刷新 删除按钮布局
     */
    private LinearLayout bottomBtnLayout;
    /**
     * Refresh and delete buttons in the bottom bar; both act on all checked items.
     */
    private SuperButton refreshButton;
    private SuperButton deleteButton;

    private StoreOrderDialog storeOrderDialog;

    /**
     * 编辑 刷新 删除的参数
     */
    private String typeId = "2";
    /**
     * Sent as typeon both when listing and when changing status, so the list and the status change
     * use the same value.
     */
    private String typeOn = "1";
    private String uid = "";
    /**
     * Page number for the next loadList call: it starts at 1 and goes up by one after each page is
     * added.
     */
    private int startIndex = 1;
    private int pageSize = 10;
    /**
     * userId and uid both come from the same "Uid" preference in initData, so they always hold the
     * same value.
     */
    private String userId = "";
    /**
     * Sale ids for refreshHouse and deleteHouse, either a single id or a comma-joined list such as
     * "12,34," built from checked items.
     */
    private String houseIds = "";
    /**
     * Sent as source on both single and batch delete requests.
     */
    private String source = "new";
    /**
     * Set to "1" or "2" by the action sheet just before updateStatus reads it.
     */
    private String type = "1";
    /**
     * Default store order, replaced by whatever the StoreOrderDialog returns before
     * recommendInStore is called.
     */
    private String storeOrder = "10";
    private String types = "2";
    /**
     * Set from the chosen item just before openEdit, recommendInStore or updateStatus, each of
     * which reads it when building its request.
     */
    private String saleId = "";

    /**
     * Replaced in initData by the string array resource; the action sheet's switch expects its
     * entries at indices 0 to 4 in a fixed order.
     */
    private String[] items = new String[5];


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {

        // Loaded here rather than at field initialisation because getResources needs an attached
        // fragment.
        items = getResources().getStringArray(R.array.string_items);

        userId = (String) SpUtils.get(getContext(), "Uid", "");
        uid = (String) SpUtils.get(getContext(), "Uid", "");

        // The first call runs with startIndex 1 and isRefreshing false, so it shows the loading
        // dialog and appends to the adapter.
        loadList();

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Builds a details address from the tapped row's sale id with house_type fixed at
                // 1.
                bundle.putString("url", "http://m.housing.example/EsfHouse/Esf_details?saleid="
                        + SaleNewFragment.this.adapter.getData().get(position).getSaleID() + "&house_type=1");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });

        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retries with the current startIndex, so a failed first page is requested again
                // as page 1.
                loadList();
            }
        });
    }

    private void recommendInStore() {
        Map<String, String> map = new HashMap<>();
        map.put("storeorder", storeOrder);
        map.put("types", types);
        map.put("saleid", saleId);
        // The reply string is shown as a toast as it is; the failure callback does nothing, and
        // onFinish always hides the progress dialog.
        HttpUtils.request(getHoldingActivity(), map, "http://api2.housing.example/Commend/ESFTJInStore", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("推荐中...");
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.show(getContext(), s);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadList() {
        // Page size goes under the key "pageSite", as the request expects it.
        Map<String, String> map = new HashMap<>();
        map.put("typeID", typeId);
        map.put("typeon", typeOn);
        map.put("uid", uid);
        map.put("startindex", startIndex + "");
        map.put("pageSite", pageSize + "");
        HttpUtils.request(getContext(), map, "http://api2.housing.example/HouseManage/GetHouseManage", new HttpCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The loading dialog appears only on the first page when this is not a pull
                // refresh, since the swipe layout shows its own indicator while refreshing.
                if (startIndex == 1 && !isRefreshing) {
                    getHoldingActivity().showLoading("加载中");
                }
            }

            @Override
            public void onSuccess(String s) {
                // The server reports an empty result as a JSON string literal, quotes included,
                // instead of an empty array.
                if (s.equals("\"没有数据\"")) {
                    // On a later page an empty reply means there are no more pages, so the adapter
                    // stops asking for more.
                    if (startIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        mStaView.setState(StatusView.State.empty);
                        // On a pull refresh, old rows are cleared and the spinner stopped; on the
                        // very first load the adapter is already empty.
                        if (isRefreshing) {
                            adapter.setNewData(new ArrayList<ManagerModel>());
                            swipeRefreshLayout.setRefreshing(false);
                            isRefreshing = false;
                        }
                    }
                } else {
                    mStaView.setState(StatusView.State.done);
                    Type listType = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    // Any reply other than the empty marker is parsed as a JSON array of
                    // ManagerModel.
                    mData = (List<ManagerModel>) JsonUtils.fromJson(s, listType);
                    // A refresh replaces all rows and resets paging: after page 1 is shown, the
                    // next load-more asks for page 2.
                    if (isRefreshing) {
                        adapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        isRefreshing = false;
                        startIndex = 2;
                    } else {
                        // First load and load-more both land here, e.g. page 1 is added and
                        // startIndex becomes 2, then page 2 is added and it becomes 3.
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        startIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Always clears the refreshing state so the swipe indicator cannot stay spinning
                // after a failure.
                swipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
                // A failure on page 1 shows the error state, whose retry calls loadList again; on
                // later pages only the load-more footer shows the failure.
                if (startIndex == 1) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                } else {
                    adapter.loadMoreFail();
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
        // Registration here is matched by unregister in onDestroy; onEventMainThread receives
        // MessageEvent while registered.
        EventBus.getDefault().register(this);

        storeOrderDialog = new StoreOrderDialog(getContext());

        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        swipeRefreshLayout = (SwipeRefreshLayout) findById(R.id.swipe);

        bottomBtnLayout = (LinearLayout) findById(R.id.bottom_btn);
        refreshButton = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteButton = (SuperButton) findById(R.id.sale_btn_delete);

        // mData is still empty at this point; rows arrive through setNewData and addData in
        // loadList.
        adapter = new RvOnSaleAdapter(R.layout.item_fygl_onsale, mData);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Lays the list out vertically with dividers between rows.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //刷新 删除监听
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The check box toggles the model's flag and swaps the clicked image directly,
                // without asking the adapter to rebind the row.
                if (view.getId() == R.id.on_sale_ischeck) {
                    SaleNewFragment.this.adapter.getData().get(position)
                            .setCheck(!SaleNewFragment.this.adapter.getData().get(position).isCheck());
                    if (SaleNewFragment.this.adapter.getData().get(position).isCheck()) {
                        ((ImageView) view).setImageResource(R.mipmap.ic_check);
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.ic_no_check);
                    }
                } else if (view.getId() == R.id.on_sale_refresh) {
                    // A single id in houseIds lets refreshHouse send only this row; the refresh
                    // happens only after the dialog in confirmRefresh.
                    houseIds = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                    confirmRefresh();
                } else if (view.getId() == R.id.on_sale_domore) {
                    final ActionSheetDialog actionDialog = new ActionSheetDialog(getContext(), items, null);
                    // Cases 0 to 4 below match the order of entries in items.
                    actionDialog.A(false).show();
                    actionDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            // The sheet is dismissed before any action, so each choice runs with
                            // it already closed.
                            actionDialog.dismiss();
                            switch (position1) {
                                case 0: {
                                    //编辑
                                    saleId = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                                    // saleId must already hold this row's id, since openEdit reads
                                    // the field instead of taking a parameter.
                                    openEdit();
                                    break;
                                }
                                case 1: {
                                    //店铺推荐

                                    storeOrderDialog.show();
                                    // The listener is set again each time this option is chosen,
                                    // so only the latest row's position is used when an order is
                                    // picked.
                                    storeOrderDialog.setOnStoreOrderListener(new StoreOrderDialog.OnStoreOrderListener() {
                                        @Override
                                        public void onOrderSelected(String order) {
                                            // Both storeOrder and saleId are written before
                                            // recommendInStore, which sends them together.
                                            storeOrder = order;
                                            saleId = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                                            recommendInStore();
                                        }
                                    });
                                    break;
                                }
                                case 2: {
                                    // 上架下架
                                    saleId = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                                    // Options 2 and 3 send the same request and differ only in the
                                    // type value, "1" or "2".
                                    type = "1";
                                    // The position is passed along so that a successful reply
                                    // removes exactly this row.
                                    updateStatus(position);
                                    break;
                                }
                                case 3: {
                                    // 上架下架
                                    saleId = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                                    type = "2";
                                    updateStatus(position);
                                    break;
                                }
                                case 4: {
                                    //删除
                                    houseIds = "" + SaleNewFragment.this.adapter.getData().get(position).getSaleID();
                                    final b_2 confirmDialog = new b_2(getContext());
                                    confirmDialog.z("是否删除该房源")
                                            .b("取消", "确定").show();
                                    // Only the second listener goes on to delete this row; the
                                    // first just dismisses.
                                    confirmDialog.a(new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                        }
                                    }, new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                            deleteHouse(position);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });

        // Load-more reuses loadList with the current startIndex, which onSuccess has already moved
        // forward.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadList();
            }
        }, recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefreshing and startIndex must both be set before loadList, because its
                // callbacks use them to choose between replacing and appending.
                isRefreshing = true;
                startIndex = 1;
                loadList();
                // Hides the bottom bar because the reloaded rows replace any earlier selection.
                bottomBtnLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 上架 下架
     */
    private void updateStatus(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("saleid", saleId);
        map.put("type", type);
        map.put("typeon", typeOn);
        map.put("zpuid", userId);
        HttpUtils.request(getContext(), map, "http://api2.housing.example/New/UpdateStatus", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("数据提交中...");
            }

            @Override
            public void onSuccess(String s) {
                // On success the row leaves this list, since its status no longer matches; the
                // reply string is shown as a toast.
                ToastUtils.show(getContext(), s);
                // Removes by the position captured when the row was clicked, and notifyItemRemoved
                // animates just that row.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
                UserInfoModel model = new UserInfoModel();
                // Posts a newly built UserInfoModel on the EventBus after a status change so that
                // subscribers elsewhere can react.
                EventBus.getDefault().post(model);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * 打开编辑
     */
    private void openEdit() {
        Map<String, String> map = new HashMap<>();
        map.put("saleid", saleId);
        map.put("zpuid", userId);
        // No loading dialog is shown, and errors are ignored, so a failed lookup simply leaves the
        // user where they are.
        HttpUtils.request(getContext(), map, "http://api2.housing.example/New/detail", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                // The detail comes back as a JSON array, and only its first element is used.
                List<RevampModel> list = (List<RevampModel>) JsonUtils.fromJson(s, new TypeToken<ArrayList<RevampModel>>() {
                }.getType());
                // An empty array opens nothing.
                if (list.size() > 0) {
                    Bundle bundle = new Bundle();
                    // RevampModel is cast to Serializable so it can go into the Bundle along with
                    // the sale id.
                    bundle.putSerializable("RevampModel", (Serializable) list.get(0));
                    bundle.putString("saleid", saleId);
                    getHoldingActivity().startActivity(NewHouseReleaseActivity.class, bundle);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 二次弹窗确定刷新
     */
    private void confirmRefresh() {
        // Asks before a single-row refresh; the batch refresh button calls refreshHouse directly.
        final b_2 confirmDialog = new b_2(getContext());
        confirmDialog.z("是否刷新该房源")
                .b("取消", "确定").show();
        confirmDialog.a(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                // refreshHouse reads houseIds, which the row's refresh button set just before this
                // dialog opened.
                refreshHouse();
            }
        });
    }

    /**
     * 刷新房源
     */
    public void refreshHouse() {
        // Sends whatever houseIds holds, either one id or the comma-joined list built in onClick.
        Map<String, String> map = new HashMap<>();
        map.put("zpuid", userId);
        map.put("houseid", houseIds);
        HttpUtils.request(getHoldingActivity(), map, "http://api2.housing.example/New/byid", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在刷新...");
            }

            @Override
            public void onSuccess(String s) {
                // The list is not reloaded; only the server's reply is shown.
                ToastUtils.show(getContext(), s);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * 删除房源
     */
    public void deleteHouse(final int position) {
        // Needs houseIds set to the row's id and position pointing at that same row; both are set
        // from the action sheet.
        Map<String, String> map = new HashMap<>();
        map.put("zpuid", userId);
        map.put("source", source);
        map.put("houseid", houseIds);
        HttpUtils.request(getHoldingActivity(), map, "http://api2.housing.example/New/del", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("删除中...");
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.show(getContext(), s);
                // Removes the row locally only after the server accepts the delete, then posts a
                // UserInfoModel as updateStatus does.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
                UserInfoModel model = new UserInfoModel();
                EventBus.getDefault().post(model);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes adapter data and view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Flag 1 copies the flag onto every row, clears all checks and shows the bottom bar.
        if (event.getFlag() == 1) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(event.getFlag());
                adapter.getData().get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else if (event.getFlag() == 2) {
            // Flag 2 copies the flag onto every row, checks all of them and shows the bottom bar,
            // so the buttons act on every loaded row.
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(event.getFlag());
                adapter.getData().get(i).setCheck(true);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else if (event.getFlag() == 3) {
            // Flag 3 copies the flag onto every row, clears all checks and hides the bottom bar.
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(event.getFlag());
                adapter.getData().get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sale_btn_refresh:
                // Resets before joining, so ids from a previous action are not carried over.
                houseIds = "";
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isCheck()) {
                        // Joins checked ids with a trailing comma, e.g. rows 12 and 34 give
                        // "12,34,"; with nothing checked the request carries an empty houseid.
                        houseIds += adapter.getData().get(i).getSaleID() + ",";
                    }
                }
                refreshHouse();
                break;
            case R.id.sale_btn_delete:
                // Deleting goes through a dialog first, while refreshing does not.
                batchDelete();
                break;
        }
    }

    /**
     * 批量删除
     */
    private void batchDelete() {
        final b_2 confirmDialog = new b_2(getContext());
        confirmDialog.z("是否批量删除房源")
                .b("取消", "确定").show();
        // The second listener sends the delete; the first only dismisses.
        confirmDialog.a(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                List<Integer> list = new ArrayList<>();
                // Ids are collected when the listener fires, not when the dialog opens, so checks
                // changed in between are included.
                houseIds = "";
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isCheck()) {
                        houseIds += adapter.getData().get(i).getSaleID() + ",";
                        list.add(i);
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("zpuid", userId);
                map.put("source", source);
                map.put("houseid", houseIds);
                // Uses the same delete request as deleteHouse, with a comma-joined list of ids
                // instead of one.
                HttpUtils.request(getHoldingActivity(), map, "http://api2.housing.example/New/del", new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        getHoldingActivity().showLoading("删除中...");
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Walks from the end so each removal does not shift rows not yet visited,
                        // e.g. checked rows 1 and 3 are removed as 3 then 1.
                        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                            if (adapter.getData().get(i).isCheck()) {
                                // Rows are picked by their current check state when the reply
                                // arrives, not by the indices recorded when the request was sent.
                                adapter.remove(i);
                                LogUtils.info("删除" + i);
                            }
                        }
                        ToastUtils.show(getContext(), s);
                        // Posts a UserInfoModel as the single-row delete does, so subscribers hear
                        // the same event either way.
                        UserInfoModel model = new UserInfoModel();
                        EventBus.getDefault().post(model);
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {
                        getHoldingActivity().hideProgressDialog();
                    }
                });
            }
        });
    }
}
