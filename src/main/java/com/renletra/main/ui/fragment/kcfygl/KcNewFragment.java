/*
 * Shows a paged, pull-to-refresh list of new-house stock, using the same flow as the second-hand
 * list but a different typeID, source and endpoints. loadData is started by the first load, retry,
 * load-more and pull-to-refresh, and it uses the shared startIndex and refreshing fields to choose
 * between replacing and appending a page. The row menu stores the tapped row's sale ID and target
 * status in fields, then a confirm dialog runs updateStatus or deleteHouse. On success those
 * methods drop the row locally and post a UserInfoModel on EventBus. The callbacks of loadData
 * need the adapter and views that initView assigns.
 */
package com.renletra.main.ui.fragment.kcfygl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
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
import com.renletra.main.adapter.RvFyKcAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.model.UserInfoModel;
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
 * 新房房源库存
 */
public class KcNewFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout bottomButtonLayout;
    private SuperButton refreshButton;
    private SuperButton deleteButton;
    /**
     * Set only by pull-to-refresh. It makes a successful page replace the list and keeps the
     * loading dialog hidden for that load.
     */
    private boolean refreshing;
    private RvFyKcAdapter adapter;
    private List<ManagerModel> mData = new ArrayList<>();
    /**
     * "2" is sent as typeID to select this list. typeOn is shared by the list query and status
     * updates.
     */
    private String typeId = "2";
    private String typeOn = "2";
    private String uid = "";
    /**
     * 1-based page number for the next request, with pageSize rows per page. Example: page 1
     * succeeds and it becomes 2, then a load-more of page 2 succeeds and it becomes 3.
     */
    private int startIndex = 1;
    private int pageSize = 10;
    /**
     * zpUid goes with updates and deletes, and uid goes with the list query.
     */
    private String zpUid = "";
    /**
     * Holds the tapped row's sale ID once delete is confirmed.
     */
    private String houseIds = "";
    /**
     * Sent as source in deleteHouse.
     */
    private String source = "new";
    /**
     * Its order must match the switch cases 0, 1 and 2 in the menu callback.
     */
    final String[] actionItems = new String[]{"转成交","转在售","删除"};
    /**
     * Status code for updateStatus. The menu sets it to "2" or "3".
     */
    private String type = "1";
    private String saleId = "";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        // Both IDs come from the stored "Uid", with "" as the default.
        zpUid = (String)SpUtils.get(getContext(),"Uid","");
        uid = (String)SpUtils.get(getContext(),"Uid","");
        loadData();
        // Retry reloads with the current startIndex.
        mStaView.setOnRetryListener(new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    //分页获取库存房源数据
    private void loadData(){
        Map<String,String> map = new HashMap<>();
        map.put("typeID", typeId);
        map.put("typeon", typeOn);
        map.put("uid", uid);
        map.put("startindex", "" + startIndex);
        map.put("pageSite", "" + pageSize);
        HttpUtils.request(getContext(), map, "http://api.house-stock.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The blocking dialog appears only on the first page of a load that is not a
                // refresh.
                if(startIndex == 1 && !refreshing){
                    getHoldingActivity().showLoading("加载中");
                }

            }

            @Override
            public void onSuccess(String s) {
                // An empty page arrives as the quoted JSON string "没有数据", so the raw body is
                // compared directly.
                if(s.equals("\"没有数据\"")){
                    if (startIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        // On an empty first page, the list is cleared only during a
                        // pull-to-refresh. An initial or retried load just shows the empty state.
                        if (refreshing) {
                            adapter.setNewData(new ArrayList<ManagerModel>());
                        }
                        mStaView.setState(StatusView.State.empty);
                    }
                }else{
                    mStaView.setState(StatusView.State.done);
                    // The TypeToken keeps the generic list type needed to parse the body into
                    // ManagerModel rows.
                    Type listType = new TypeToken<ArrayList<ManagerModel>>(){}.getType();
                    mData = JsonUtils.fromJson(s, listType);
                    // A refresh fetched page 1, so the list is replaced and the next load-more
                    // asks for page 2. Otherwise the page is appended and startIndex moves on by
                    // one.
                    if(refreshing){
                        adapter.setNewData(mData);
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                        startIndex = 2;
                    }else {
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        startIndex ++;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first page clears the list and shows the error view. A failed later
                // page leaves startIndex unchanged, so load-more retries the same page.
                if (startIndex == 1) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                }else{
                    adapter.loadMoreFail();
                }
            }
            @Override
            public void onFinish() {
                // Resets the spinner and flag whether the request succeeded or failed, so the next
                // load is not treated as a refresh.
                getHoldingActivity().hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
            }
        });


    }

    @Override
    protected void initView() {
        // The EventBus registration made here is removed in onDestroy.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        swipeRefreshLayout= (SwipeRefreshLayout) findById(R.id.swipe);
        bottomButtonLayout = (LinearLayout) findById(R.id.bottom_btn);
        refreshButton = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteButton = (SuperButton) findById(R.id.sale_btn_delete);
        adapter = new RvFyKcAdapter(R.layout.item_fygl_onsale, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        //刷新
        refreshButton.setOnClickListener(this);
        //删除
        deleteButton.setOnClickListener(this);
        // Only the on_sale_domore child opens the menu. position is final because the dialog
        // callbacks use it later.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.on_sale_domore) {
                    final a_2 actionDialog = new a_2(getContext(),actionItems,null);
                    actionDialog.A(false).show();
                    actionDialog.a(new b() {
                        @Override
                        public void a(AdapterView<?> adapterView, View view, int p, long l) {
                            actionDialog.dismiss();
                            // p is the chosen actionItems index. Index 0 sets type "2", index 1
                            // sets type "3", and index 2 asks to delete.
                            switch (p){
                                case 0:
                                    // The row's sale ID is stored in a field because updateStatus
                                    // reads saleId rather than taking a parameter.
                                    saleId = ""+KcNewFragment.this.adapter.getData().get(position).getSaleID();
                                    type = "2";
                                    showConfirmDialog(position,"是否转为成交");
                                    break;
                                case 1:
                                    saleId = ""+KcNewFragment.this.adapter.getData().get(position).getSaleID();
                                    type = "3";
                                    showConfirmDialog(position,"是否转为在售");
                                    break;
                                case 2:
                                    // Deleting asks for a second confirmation. houseIds is
                                    // assigned only after it is confirmed.
                                    final b_2 confirmDialog = new b_2(getContext());
                                    confirmDialog.z("是否删除房源").b("取消","确定").show();
                                    confirmDialog.a(new a() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                        }
                                    }, new a() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                            houseIds = "" + KcNewFragment.this.adapter.getData().get(position).getSaleID();
                                            deleteHouse(position);
                                        }
                                    });
                                    break;

                            }
                        }
                    });
                }
            }
        });
        // Reaching the list end loads page startIndex, which successful appends have advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        },recyclerView);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 as a refresh, so the result replaces the list. It also hides
                // the bottom button bar.
                refreshing = true;
                startIndex = 1;
                loadData();
                bottomButtonLayout.setVisibility(View.GONE);
            }
        });
    }
    //修改新房状态
    private void updateStatus(final int position){
        // Posts saleId and type as chosen in the menu, together with typeOn and zpUid.
        Map<String,String> map = new HashMap<>();
        map.put("saleid", saleId);
        map.put("type", type);
        map.put("typeon", typeOn);
        map.put("zpuid", zpUid);
        HttpUtils.request(getContext(), map, "http://api.house-stock.example/New/UpdateStatus", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("数据提交中...");
            }

            @Override
            public void onSuccess(String s) {
                // Shows the response body, then removes the row at position and animates the
                // removal.
                ToastUtils.show(getContext(), s);
                //删除指定房源
                adapter.getData().remove(position);
                //刷新适配器
                adapter.notifyItemRemoved(position);
                // Announces the change as a new UserInfoModel on EventBus.
                UserInfoModel userInfoModel = new UserInfoModel();
                EventBus.getDefault().post(userInfoModel);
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

    //修改新房状态确认对话框
    private void showConfirmDialog(final int position,String message) {
        // The first listener only dismisses the dialog. The second dismisses it and then calls
        // updateStatus with the same position.
        final b_2 confirmDialog = new b_2(getContext());
        confirmDialog.z(message).b("取消","确定").show();
        confirmDialog.a(new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new a() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                updateStatus(position);
            }
        });
    }

    //删除新房数据
    public void deleteHouse(final int position){
        // Sends zpUid, source "new" and the single sale ID in houseIds.
        Map<String,String> map = new HashMap<>();
        map.put("zpuid",zpUid);
        map.put("source",source);
        map.put("houseid",houseIds);
        HttpUtils.request(getHoldingActivity(), map, "http://api.house-stock.example/New/del", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("删除中...");
            }

            @Override
            public void onSuccess(String s) {
                // A successful delete removes the row locally in the same way as a status change.
                ToastUtils.show(getContext(),s);
                //删除指定房源
                adapter.getData().remove(position);
                //刷新适配器
                adapter.notifyItemRemoved(position);
                // Posts a UserInfoModel so EventBus subscribers see the deletion.
                UserInfoModel userInfoModel = new UserInfoModel();
                EventBus.getDefault().post(userInfoModel);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {

            }
            @Override
            public void onFinish() {
                // Hides the "删除中..." dialog shown in onStart.
                getHoldingActivity().hideProgressDialog();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //接收event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoModel event) {
    }
    @Override
    public void onClick(View v) {
    }

}
