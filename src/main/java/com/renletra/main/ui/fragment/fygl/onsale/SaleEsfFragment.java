/*
 * Shows the user's second-hand houses that are on sale in a paged list with pull-to-refresh, and
 * sends per-row and batch actions to the server. loadHouses fills saleAdapter one page at a time;
 * startIndex and the refreshing flag decide whether a response replaces the list or is appended to
 * it. Row buttons and the overflow menu first store the target id in shared fields (houseIds,
 * saleId, type, storeOrder) and then call a request method that reads those fields, so each field
 * must be set before its call. MessageEvent posts on EventBus switch batch mode on and off.
 * Successful status changes and deletions post a UserInfoModel back onto the bus.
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
import com.flyco.dialog.b.a;
import com.flyco.dialog.b.b;
import com.flyco.dialog.d.a_2;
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
import com.renletra.main.ui.activity.fyfb.EsfReleaseActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;
import com.renletra.main.utils.WrapContentLinearLayoutManager;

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
 * Registers itself with EventBus in initView and unregisters in onDestroy, so events reach it only
 * between those two calls.
 */
public class SaleEsfFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout bottomBtn;
    /**
     * Both buttons sit in bottomBtn, which is visible only in batch mode; they act on every row
     * whose isCheck is true.
     */
    private SuperButton refreshBtn, deleteBtn;
    private RvOnSaleAdapter saleAdapter;
    private List<ManagerModel> mData = new ArrayList<>();
    /**
     * typeId and typeOn are fixed filters sent with the list request, and typeOn is also sent with
     * status updates. uid is filled from the stored "Uid" in initData.
     */
    private String typeId = "1", typeOn = "1", uid = "";
    /**
     * startIndex is the 1-based page number of the next list request. pageSize is sent under the
     * key "pageSite".
     */
    private int startIndex = 1, pageSize = 10;
    /**
     * zpUid is the owner id sent with every write request. source stays "sale" for deletes and
     * types stays "1" for recommendations.
     */
    private String zpUid = "", houseIds = "", source = "sale", type = "1", storeOrder = "10", types = "1", saleId = ""; //houseIds:有可能是单个，也有可能是多个
    /**
     * True only from a pull-to-refresh until its request finishes; while set, the next successful
     * page replaces the list instead of being appended.
     */
    private boolean refreshing;
    /**
     * The five empty slots are replaced in initData by the string_items resource; the menu switch
     * handles positions 0 to 4.
     */
    private String[] menuItems = new String[5];
    /**
     * Created once in initView and reused for every recommendation.
     */
    private StoreOrderDialog storeOrderDialog;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        menuItems = getResources().getStringArray(R.array.string_items);
        // Both ids come from the same stored "Uid" value and default to an empty string when none
        // is saved.
        zpUid = (String) SpUtils.get(getContext(), "Uid", "");
        uid = (String) SpUtils.get(getContext(), "Uid", "");
        // initData reads recyclerView and saleAdapter, so it depends on initView having created
        // them first.
        loadHouses();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Opens the tapped row's detail page in WebLoginActivity, using a URL built from
                // that row's SaleID.
                bundle.putString("url", "http://m.housing.example/EsfHouse/Esf_details?saleid=" + saleAdapter.getData().get(position).getSaleID());
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);

            }
        });
        // Retry reloads with the current startIndex; after a first-page failure it is still 1,
        // because only a successful load advances it.
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadHouses();

            }
        });
    }

    /**
     * Recommends the sale in saleId to the store selection with the order chosen in
     * storeOrderDialog; menu case 1 sets both fields before calling it. The server's reply text is
     * shown as a toast, and on error only the loading dialog closes.
     */
    private void recommend() {
        Map<String, String> params = new HashMap<>();
        params.put("storeorder", storeOrder);
        params.put("types", types);
        params.put("saleid", saleId);
        HttpUtils.post(getHoldingActivity(), params, "http://api2.housing.example/Commend/ESFTJInStore", new HttpCallback() {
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
     * Requests page startIndex of the user's houses, pageSize rows at a time, and merges the
     * result into saleAdapter.
     */
    private void loadHouses() {
        Map<String, String> params = new HashMap<>();
        params.put("typeID", typeId);
        params.put("typeon", typeOn);
        params.put("uid", uid);
        params.put("startindex", startIndex + "");
        params.put("pageSite", pageSize + "");
        HttpUtils.post(getContext(), params, "http://api2.housing.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The blocking loader is shown only for an initial first page. A refresh also uses
                // startIndex 1, but the swipe spinner is already visible then.
                if (startIndex == 1 && !refreshing)
                    getHoldingActivity().showLoading("加载中");
            }

            @Override
            public void onSuccess(String s) {
                // The server sends this quoted string instead of a JSON array when the requested
                // page has no rows.
                if (s.equals("\"没有数据\"")) {
                    // Past page 1 this only ends load-more. On page 1, whether first load or
                    // refresh, the list is cleared and the empty state is shown.
                    if (startIndex != 1) {
                        saleAdapter.loadMoreEnd();
                    } else {
                        saleAdapter.setNewData(new ArrayList<ManagerModel>());
                        mStaView.setState(StatusView.State.empty);
                    }
                } else {
                    mStaView.setState(StatusView.State.done);
                    Type type = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    // mData now holds only the freshly parsed page, not the whole list the adapter
                    // shows.
                    mData = JsonUtils.fromJson(s, type);
                    // Example: after a refresh succeeds startIndex becomes 2, so the next
                    // load-more asks for page 2; each appended page then raises it by one, 2 → 3 →
                    // 4.
                    if (refreshing) {
                        saleAdapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                        startIndex = 2;
                    } else {
                        saleAdapter.addData(mData);
                        saleAdapter.loadMoreComplete();
                        startIndex++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page clears the list and shows the error state with retry. A
                // failed later page keeps the loaded rows and reports the failure through the
                // adapter's load-more footer.
                if (startIndex == 1) {
                    saleAdapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                } else {
                    saleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the swipe spinner and refreshing flag are
                // always reset, even when a refresh fails.
                getHoldingActivity().hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
            }
        });
    }


    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        storeOrderDialog = new StoreOrderDialog(getContext());
        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        swipeRefreshLayout = (SwipeRefreshLayout) findById(R.id.swipe);
        bottomBtn = (LinearLayout) findById(R.id.bottom_btn);
        refreshBtn = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteBtn = (SuperButton) findById(R.id.sale_btn_delete);

        // The adapter starts on mData, which is still empty here; rows arrive later through
        // loadHouses.
        saleAdapter = new RvOnSaleAdapter(R.layout.item_fygl_onsale, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // Row count changes do not resize the RecyclerView itself, which the fixed-size hint
        // relies on.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(saleAdapter);

        refreshBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        //点击事件
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Check icon: flips the row's isCheck, sets the matching image at once, then
                // rebinds the row from its model.
                if (view.getId() == R.id.on_sale_ischeck) {
                    //切换被点击条目的选中状态
                    saleAdapter.getData().get(position).setCheck(!saleAdapter.getData().get(position).isCheck());
                    if (saleAdapter.getData().get(position).isCheck()) {
                        ((ImageView) view).setImageResource(R.mipmap.ic_check);

                        saleAdapter.notifyItemChanged(position);
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.ic_no_check);

                        saleAdapter.notifyItemChanged(position);
                    }
                } else if (view.getId() == R.id.on_sale_refresh) {
                    //刷新
                    houseIds = saleAdapter.getData().get(position).getSaleID() + "";
                    confirmRefresh();

                } else if (view.getId() == R.id.on_sale_domore) {
                    //dialog
                    final a_2 menuDialog = new a_2(getContext(), menuItems, null);
                    menuDialog.A(false).show();
                    menuDialog.a(new b() {
                        @Override
                        public void a(AdapterView<?> parent, View view1, int position1, long id) {
                            menuDialog.dismiss();
                            switch (position1) {
                                case 0:
                                    // Edit: saleId must be set first, because loadReleaseDetail
                                    // reads it from the field.
                                    saleId = saleAdapter.getData().get(position).getSaleID() + "";
                                    String url = "http://phone.housing.example/UserCenter/RoomRelease/SaleRelease?h=2&saleid=" + saleId;
                                    loadReleaseDetail();
                                    break;
                                case 1:
                                    //推荐到门店精选
                                    storeOrderDialog.show();
                                    storeOrderDialog.setOnStoreOrderListener(new StoreOrderDialog.OnStoreOrderListener() {
                                        @Override
                                        public void onOrderSelected(String orderType) {
                                            storeOrder = orderType;
                                            saleId = saleAdapter.getData().get(position).getSaleID() + "";
                                            recommend();
                                        }
                                    });
                                    break;
                                case 2:
                                    //修改房源状态
                                    saleId = saleAdapter.getData().get(position).getSaleID() + "";
                                    type = "1";
                                    updateStatus(position);
                                    break;
                                case 3:
                                    //修改房源状态
                                    saleId = saleAdapter.getData().get(position).getSaleID() + "";
                                    type = "2";
                                    updateStatus(position);
                                    break;
                                case 4:
                                    //删除
                                    houseIds = saleAdapter.getData().get(position).getSaleID() + "";
                                    final b_2 confirmDialog = new b_2(getContext());
                                    confirmDialog.z("是否删除该房源").b("取消", "确定").show();
                                    confirmDialog.a(new a() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                        }
                                    }, new a() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                            deleteSale(position);
                                        }
                                    });
                                    break;
                            }
                        }
                    });

                }
            }
        });

        //分页请求
        saleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHouses();
            }
        }, recyclerView);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting startIndex to 1 with refreshing true makes loadHouses replace the list
                // with page 1. The batch bar is hidden at the same time.
                refreshing = true;
                startIndex = 1;
                loadHouses();
                bottomBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the status change for saleId with the type chosen in the menu. The row removed on
     * success is the position captured when the menu was opened.
     */
    private void updateStatus(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("saleid", saleId);
        params.put("type", type);
        params.put("typeon", typeOn);
        params.put("zpuid", zpUid);
        HttpUtils.post(getContext(), params, "http://api2.housing.example/Sale/UpdateStatus", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("数据提交中...");
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.show(getContext(), s);
                // After the row is removed, an empty UserInfoModel is posted on the bus so other
                // subscribers can react to the change.
                saleAdapter.remove(position);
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


    //加载编辑房源页面需要的信息
    private void loadReleaseDetail() {
        // Fetches the record for saleId. The reply must parse as a JSON array of RevampModel;
        // unlike the other requests, no loader is shown.
        Map<String, String> params = new HashMap<>();
        params.put("saleid", saleId);
        params.put("zpuid", zpUid);
        HttpUtils.post(getContext(), params, "http://api2.housing.example/sale/detail", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                List<RevampModel> revampModels = JsonUtils.fromJson(s, new TypeToken<ArrayList<RevampModel>>() {
                }.getType());
                // Only the first element is used, and an empty array opens nothing. The cast
                // requires RevampModel to be Serializable, otherwise a ClassCastException is
                // thrown.
                if (revampModels.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RevampModel", (Serializable) revampModels.get(0));
                    bundle.putString("saleid", saleId);
                    getHoldingActivity().startActivity(EsfReleaseActivity.class, bundle);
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
     * 确认刷新房源
     */
    private void confirmRefresh() {
        // Cancel only dismisses the dialog. Confirm dismisses it and then sends refreshSale with
        // the current houseIds.
        final b_2 confirmDialog = new b_2(getContext());
        confirmDialog.z("是否刷新该房源").b("取消", "确定").show();
        confirmDialog.a(new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                refreshSale();
            }
        });
    }

    /**
     * 刷新房源
     */
    public void refreshSale() {
        // Refreshes the houses in houseIds, which is either one SaleID from a row button or a
        // comma list from the batch bar. The reply is toasted; the list itself is not reloaded.
        Map<String, String> params = new HashMap<>();
        params.put("zpuid", zpUid);
        params.put("houseid", houseIds);
        HttpUtils.post(getHoldingActivity(), params, "http://api2.housing.example/Sale/byid", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("正在刷新...");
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
     * 删除房源
     */
    public void deleteSale(final int position) {
        // Deletes houseIds on the server and, on success, removes only the single row at position.
        // Batch deletion uses its own request in confirmBatchDelete.
        Map<String, String> params = new HashMap<>();
        params.put("zpuid", zpUid);
        params.put("source", source);
        params.put("houseid", houseIds);
        HttpUtils.post(getHoldingActivity(), params, "http://api2.housing.example/Sale/del", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("删除中...");
            }

            @Override
            public void onSuccess(String s) {
                saleAdapter.remove(position);
                ToastUtils.show(getContext(), s);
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
        // Balances the register call in initView, so the bus no longer delivers MessageEvent to
        // this fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {  //批量操作，全选，取消
        // Flag 1 enters batch mode with nothing checked, 2 checks every row, and 3 clears all
        // checks and hides the bottom bar; any other value changes nothing. The flag is also
        // copied onto every row model.
        if (event.getFlag() == 1) {
            for (int i = 0; i < saleAdapter.getData().size(); i++) {
                saleAdapter.getData().get(i).setFlag(event.getFlag());
                saleAdapter.getData().get(i).setCheck(false);
            }
            // Every model changed, so all rows are rebound rather than single items.
            saleAdapter.notifyDataSetChanged();
            bottomBtn.setVisibility(View.VISIBLE);
        } else if (event.getFlag() == 2) {  //全选
            for (int i = 0; i < saleAdapter.getData().size(); i++) {
                saleAdapter.getData().get(i).setFlag(event.getFlag());
                saleAdapter.getData().get(i).setCheck(true);
            }
            saleAdapter.notifyDataSetChanged();
            bottomBtn.setVisibility(View.VISIBLE);
        } else if (event.getFlag() == 3) {  //取消选中并隐藏底部按钮
            for (int i = 0; i < saleAdapter.getData().size(); i++) {
                saleAdapter.getData().get(i).setFlag(event.getFlag());
                saleAdapter.getData().get(i).setCheck(false);
            }
            saleAdapter.notifyDataSetChanged();
            bottomBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sale_btn_refresh:
                // houseIds is cleared first so ids from an earlier action do not carry over. Each
                // checked row appends "id,", e.g. checked ids 5 and 9 give "5,9,". With nothing
                // checked the request is still sent with an empty string.
                houseIds = "";
                for (int i = 0; i < saleAdapter.getData().size(); i++) {
                    if (saleAdapter.getData().get(i).isCheck()) {
                        houseIds = houseIds + saleAdapter.getData().get(i).getSaleID() + ",";
                    }
                }
                refreshSale();
                break;
            case R.id.sale_btn_delete:
                confirmBatchDelete();
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes every checked row on the server in one request. houseIds
     * uses the same comma-joined format as batch refresh.
     */
    private void confirmBatchDelete() {
        final b_2 confirmDialog = new b_2(getContext());
        confirmDialog.z("是否批量删除房源").b("取消", "确定").show();
        confirmDialog.a(new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                //选中的批量删除
                houseIds = "";
                for (int i = 0; i < saleAdapter.getData().size(); i++) {
                    if (saleAdapter.getData().get(i).isCheck()) {
                        houseIds = houseIds + saleAdapter.getData().get(i).getSaleID() + ",";
                    }
                }
                final Map<String, String> params = new HashMap<>();
                params.put("zpuid", zpUid);
                params.put("source", source);
                params.put("houseid", houseIds);
                HttpUtils.post(getHoldingActivity(), params, "http://api2.housing.example/Sale/del", new HttpCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        getHoldingActivity().showLoading("删除中...");
                    }

                    @Override
                    public void onSuccess(String s) {
                        //删除Item
                        for (int i = saleAdapter.getData().size() - 1; i >= 0; i--) {
                            if (saleAdapter.getData().get(i).isCheck()) {
                                saleAdapter.remove(i);
                                LogUtils.info("删除" + i);

                            }
                        }
                        // As in the single-row paths, a UserInfoModel is posted after the rows are
                        // removed from the adapter.
                        UserInfoModel model = new UserInfoModel();
                        EventBus.getDefault().post(model);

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
        });
    }
}
