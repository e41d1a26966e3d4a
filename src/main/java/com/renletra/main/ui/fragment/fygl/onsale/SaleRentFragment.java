/*
 * Shows the current user's rental listings in a paged, pull-to-refresh list and lets them act on
 * one row or on a checked set of rows. loadHouseList drives paging: pageIndex and isRefreshing
 * decide whether a response replaces or extends the adapter's data, and which placeholder state is
 * shown. Per-row actions (refresh, edit, recommend, status change, delete) first copy the row's
 * sale id into shared fields such as saleId or houseIds, then call a request method that reads
 * those fields. EventBus MessageEvent flags switch every row between selection modes. Successful
 * removals post a UserInfoModel so other subscribers can react.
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
import com.flyco.dialog.d.b_2;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.RvOnSaleAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.model.MessageEvent;
import com.renletra.main.model.RentXgModel;
import com.renletra.main.model.UserInfoModel;
import com.renletra.main.ui.dialog.StoreOrderDialog;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fyfb.RentReleaseActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.WrapContentLinearLayoutManager;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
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
 * initData dereferences recyclerView and adapter, which are only assigned in initView, so initView
 * has to run before initData.
 */
public class SaleRentFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout bottomBtnLayout;
    private SuperButton refreshButton;
    private SuperButton deleteButton;
    /**
     * True from a swipe refresh until its request finishes; it makes onSuccess replace the list
     * instead of appending a page.
     */
    private boolean isRefreshing;
    private RvOnSaleAdapter adapter;
    /**
     * Starts as the adapter's initial list, but each successful page reassigns it to just that
     * page, so adapter.getData() is the one to read for all loaded rows.
     */
    private List<ManagerModel> mData = new ArrayList<>();
    private String houseTypeId = "3";
    private String typeOn = "1";
    private String uid = "";
    /**
     * One-based index of the next page to request; it is only advanced on a successful page and is
     * reset to 1 by a refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String zpUid = "";
    /**
     * Holds one sale id for single-row refresh or delete, or a comma-joined list with a trailing
     * comma for batch actions, e.g. "12,15,".
     */
    private String houseIds = "";
    private String source = "rent";
    /**
     * Overwritten with "1" or "2" by the action menu right before updateStatus sends it.
     */
    private String type = "1";
    /**
     * Replaced by the string array in initData; the menu switch only acts on positions 0 to 4.
     */
    private String[] menuItems = new String[5];
    private StoreOrderDialog storeOrderDialog;
    /**
     * Default sent to recommendInStore unless the store-order dialog has supplied another value.
     */
    private String storeOrder = "10";
    private String commendType = "3";
    /**
     * Shared by openRentEdit, recommendInStore and updateStatus; each menu branch sets it
     * immediately before the call that reads it.
     */
    private String saleId = "";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        menuItems = getResources().getStringArray(R.array.string_items);
        zpUid = (String) SpUtils.get(getContext(), "Uid", "");
        // Both ids come from the same "Uid" preference, with an empty string when it is not stored
        // yet.
        uid = (String) SpUtils.get(getContext(), "Uid", "");
        // The first load runs with pageIndex 1 and isRefreshing false, so onStart shows the
        // blocking loading dialog.
        loadHouseList();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's sale id is appended as the saleid query parameter of the
                // details page.
                bundle.putString("url", "http://m.rentals.example/EsfHouse/Rent_details?saleid=" + adapter.getData().get(position).getSaleID());
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                // After a first-page failure pageIndex is still 1, so retry asks for the first
                // page again.
                loadHouseList();
            }
        });
    }

    /**
     * 推荐入库
     */
    private void recommendInStore() {
        // storeOrder and saleId are set by the dialog listener just before this runs.
        Map<String, String> params = new HashMap<>();
        params.put("storeorder", storeOrder);
        params.put("types", commendType);
        params.put("saleid", saleId);
        HttpUtils.request(getHoldingActivity(), params, "http://api.rentals.example/Commend/ESFTJInStore", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw response body is shown as the toast text; onError is empty, so a failure
                // only dismisses the progress dialog.
                ToastUtils.show(getContext(), result);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("推荐中...");
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * 加载房源列表
     */
    private void loadHouseList() {
        // A response has three outcomes: the "no data" sentinel, a JSON array of ManagerModel, or
        // an error. pageIndex tells a first page from a later page.
        final Map<String, String> params = new HashMap<>();
        params.put("typeID", houseTypeId);
        params.put("typeon", typeOn);
        params.put("uid", uid);
        params.put("startindex", pageIndex + "");
        params.put("pageSite", pageSize + "");
        HttpUtils.request(getContext(), params, "http://api.rentals.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The server signals no rows with this exact quoted string rather than an empty
                // array, so it has to be checked before JSON parsing.
                if (result.equals("\"没有数据\"")) {
                    // On a later page the sentinel means the list has ended; on page 1 it means
                    // there are no listings, so the list is cleared and the empty state is shown.
                    if (pageIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.setNewData(new ArrayList<ManagerModel>());
                        mStaView.setState(StatusView.State.empty);
                    }
                } else {
                    mStaView.setState(StatusView.State.done);
                    // A TypeToken keeps the generic element type, which erasure would otherwise
                    // drop, so Gson can build ManagerModel items.
                    Type listType = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    mData = JsonUtils.fromJson(result, listType);
                    // A refresh replaces everything and sets the next page to 2. A normal load
                    // appends and increments, e.g. the initial load moves pageIndex from 1 to 2,
                    // and the next scroll-triggered load moves it from 2 to 3.
                    if (isRefreshing) {
                        adapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        isRefreshing = false;
                        pageIndex = 2;
                    } else {
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page clears the list and shows the error view with retry; a
                // failed later page only marks load-more as failed, so the rows already loaded
                // stay.
                if (pageIndex == 1) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The blocking dialog appears only for a first-page load that is not a swipe
                // refresh, because the swipe indicator already shows refresh progress.
                if (pageIndex == 1 && !isRefreshing) {
                    getHoldingActivity().showLoading("加载中");
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so the spinner and the refresh flag are always
                // cleared whatever the outcome.
                getHoldingActivity().hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }
        });
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the subscriber below runs on the main
        // thread because it touches views.
        EventBus.getDefault().register(this);
        storeOrderDialog = new StoreOrderDialog(getContext());
        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        swipeRefreshLayout = (SwipeRefreshLayout) findById(R.id.swipe);
        bottomBtnLayout = (LinearLayout) findById(R.id.bottom_btn);
        refreshButton = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteButton = (SuperButton) findById(R.id.sale_btn_delete);
        // The adapter starts over mData, which is empty until the first page arrives.
        adapter = new RvOnSaleAdapter(R.layout.item_fygl_onsale, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Child clicks are told apart by view id: the check box, the refresh button and
                // the more-actions button.
                if (view.getId() == R.id.on_sale_ischeck) {
                    //设置选中状态
                    adapter.getData().get(position).setCheck(!adapter.getData().get(position).isCheck());
                    if (adapter.getData().get(position).isCheck()) {
                        //设置选中后的图片
                        ((ImageView) view).setImageResource(R.mipmap.ic_check);
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.ic_no_check);
                    }
                } else if (view.getId() == R.id.on_sale_refresh) {
                    // Stores the single id before confirming, because refreshHouse reads houseIds
                    // instead of taking a parameter.
                    houseIds = "" + adapter.getData().get(position).getSaleID();
                    showRefreshConfirm();
                } else if (view.getId() == R.id.on_sale_domore) {
                    // The outer position is captured by the menu listener, so every menu action
                    // applies to the row that opened it.
                    final ActionSheetDialog listDialog = new ActionSheetDialog(getContext(), menuItems, null);
                    listDialog.A(false).show();
                    listDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            listDialog.dismiss();
                            // Positions follow the menu array order: 0 edit, 1 recommend to store,
                            // 2 and 3 a status update with type "1" or "2", 4 delete.
                            switch (position1) {
                                case 0:
                                    //编辑
                                    saleId = "" + adapter.getData().get(position).getSaleID();
                                    openRentEdit();
                                    break;
                                case 1:
                                    //推荐入库
                                    storeOrderDialog.show();
                                    // The listener is replaced on every open, so a selected order
                                    // always applies to the row that opened the dialog most
                                    // recently.
                                    storeOrderDialog.setOnStoreOrderListener(new StoreOrderDialog.OnStoreOrderListener() {
                                        @Override
                                        public void onOrderSelected(String order) {
                                            storeOrder = order;
                                            saleId = "" + adapter.getData().get(position).getSaleID();
                                            recommendInStore();
                                        }
                                    });
                                    break;
                                case 2:
                                    saleId = "" + adapter.getData().get(position).getSaleID();
                                    type = "1";
                                    updateStatus(position);
                                    break;
                                case 3:
                                    saleId = "" + adapter.getData().get(position).getSaleID();
                                    type = "2";
                                    updateStatus(position);
                                    break;
                                case 4:
                                    //删除
                                    houseIds = "" + adapter.getData().get(position).getSaleID();
                                    // Only the second listener passed to a performs the deletion;
                                    // the first one only dismisses the dialog.
                                    final b_2 confirmDialog = new b_2(getContext());
                                    confirmDialog.z("是否删除该房源")
                                            .b("取消", "确定")
                                            .show();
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
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Load-more is bound to recyclerView and calls loadHouseList with the already-advanced
        // pageIndex.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHouseList();
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag and page are reset before the request so onStart skips the blocking
                // dialog and onSuccess replaces the list; the batch button bar is hidden as well.
                isRefreshing = true;
                pageIndex = 1;
                loadHouseList();
                bottomBtnLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新房源状态
     */
    private void updateStatus(final int position) {
        // On success the row at the captured position is removed locally without reloading, and a
        // UserInfoModel is posted.
        Map<String, String> params = new HashMap<>();
        params.put("saleid", saleId);
        params.put("type", type);
        params.put("typeon", typeOn);
        params.put("zpuid", zpUid);
        HttpUtils.request(getContext(), params, "http://api.rentals.example/Rent/UpdateStatus", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getContext(), result);
                adapter.getData().remove(position);
                // notifyItemRemoved is needed after removing directly from the backing list, so
                // the adapter animates the removal and shifts later rows.
                adapter.notifyItemRemoved(position);
                UserInfoModel model = new UserInfoModel();
                EventBus.getDefault().post(model);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("数据提交中...");
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the listing's details and opens RentReleaseActivity with the first RentXgModel and
     * the sale id; if the list is empty, nothing opens. All callbacks except onSuccess are empty,
     * so no progress dialog is shown.
     */
    private void openRentEdit() {
        Map<String, String> params = new HashMap<>();
        params.put("saleid", saleId);
        params.put("zpuid", zpUid);
        HttpUtils.request(getContext(), params, "http://api.rentals.example/Rent/detail", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Type listType = new TypeToken<ArrayList<RentXgModel>>() {
                }.getType();
                List<RentXgModel> rentsList = JsonUtils.fromJson(result, listType);
                if (rentsList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RentXgModel", rentsList.get(0));
                    bundle.putString("saleid", saleId);
                    getHoldingActivity().startActivity(RentReleaseActivity.class, bundle);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 刷新确认框
     */
    private void showRefreshConfirm() {
        final b_2 dialog = new b_2(getContext());
        dialog.z("是否刷新该房源")
                .b("取消", "确定")
                .show();
        dialog.a(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // refreshHouse sends whatever houseIds holds, which the caller set before this
                // dialog opened.
                refreshHouse();
            }
        });
    }

    /**
     * 刷新房源
     */
    public void refreshHouse() {
        // Serves both a single-row refresh and the batch refresh from onClick, so houseid can be
        // one id or a comma-joined list.
        final Map<String, String> params = new HashMap<>();
        params.put("zpuid", zpUid);
        params.put("houseid", houseIds);
        HttpUtils.request(getHoldingActivity(), params, "http://api.rentals.example/Rent/byid", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getContext(), result);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在刷新...");
            }

            @Override
            public void onFinish() {
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    /**
     * 删除
     */
    public void deleteHouse(final int pos) {
        // Deletes the id or ids held in houseIds and, on success, removes only the row at pos.
        Map<String, String> params = new HashMap<>();
        params.put("zpuid", zpUid);
        params.put("source", source);
        params.put("houseid", houseIds);
        HttpUtils.request(getHoldingActivity(), params, "http://api.rentals.example/Rent/del", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getContext(), result);
                adapter.getData().remove(pos);
                adapter.notifyItemRemoved(pos);
                UserInfoModel model = new UserInfoModel();
                EventBus.getDefault().post(model);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("删除中...");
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Flag 1 clears every check and shows the batch bar, flag 2 checks every row and shows it,
        // and flag 3 clears every check and hides it; each row also stores the flag for the
        // adapter.
        if (messageEvent.getFlag() == 1) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(messageEvent.getFlag());
                adapter.getData().get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else if (messageEvent.getFlag() == 2) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(messageEvent.getFlag());
                adapter.getData().get(i).setCheck(true);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else if (messageEvent.getFlag() == 3) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setFlag(messageEvent.getFlag());
                adapter.getData().get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            bottomBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sale_btn_refresh:
                // Rebuilt from the checked rows on every click, e.g. checked ids 12 and 15 give
                // "12,15,". If nothing is checked, an empty houseid is sent.
                houseIds = "";
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isCheck()) {
                        houseIds += adapter.getData().get(i).getSaleID() + ",";
                    }
                }
                refreshHouse();
                break;
            case R.id.sale_btn_delete:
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
                .b("取消","确定")
                .show();
        confirmDialog.a(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                // The id list is built only after confirmation, so checks changed while the dialog
                // was open are included.
                final List<Integer> list = new ArrayList<>();
                houseIds = "";
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isCheck()) {
                        houseIds += adapter.getData().get(i).getSaleID() + ",";
                        list.add(i);
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("zpuid", zpUid);
                params.put("source", source);
                params.put("houseid", houseIds);
                HttpUtils.request(getHoldingActivity(), params, "http://api.rentals.example/Rent/del", new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Iterating from the end keeps the remaining indices valid while checked
                        // rows are removed one at a time.
                        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                            if (adapter.getData().get(i).isCheck()) {
                                adapter.remove(i);
                                LogUtils.info("删除" + i);
                            }
                        }
                        ToastUtils.show(getContext(), result);
                        UserInfoModel model = new UserInfoModel();
                        EventBus.getDefault().post(model);
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        getHoldingActivity().showLoading("删除中...");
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
