/*
 * Shows one user's rental listings as a paged list, loaded page by page from the server, with
 * pull-to-refresh, load-more and a per-row action menu. `loadData` builds the request from the
 * filter fields and the page counter `startIndex`. Its callbacks use `startIndex` and
 * `isRefreshing` to decide whether to replace the list, append to it, or show the empty or error
 * state. The menu stores `saleId`, `type` or `houseId` in fields before a confirm dialog calls
 * `updateStatus` or `deleteHouse`. Each of those removes the row on success and posts a
 * `UserInfoModel` event. `initData` relies on the adapter, list and refresh views that `initView`
 * creates.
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
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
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
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;
import com.renletra.main.utils.WrapContentLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KcRentFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private SuperButton refreshButton,deleteButton;
    private boolean isRefreshing;
    private RvFyKcAdapter adapter;
    /**
     * Starts empty and is handed to the adapter, but each parsed page is then assigned here, so it
     * holds only the latest page rather than the adapter's full list.
     */
    private List<ManagerModel> mData = new ArrayList<>();
    /**
     * Sent as the list filters; `typeOn` is also sent with status updates.
     */
    private String typeId = "3";
    private String typeOn = "2";

    private String uid = "";
    /**
     * One-based page number of the next request. A value of 1 marks a first load, which selects
     * the loading dialog and the empty or error states. It advances only after a page loads.
     */
    private int startIndex = 1;
    private int pageSize = 10;
    private String zpUid = "";
    private String houseId = "";
    private String source = "rent";

    /**
     * Status code sent by `updateStatus`; the action sheet sets it to "2" or "3" just before
     * asking for confirmation.
     */
    private String type = "1";
    private String saleId = "";

    /**
     * The order must match the `which` cases 0, 1 and 2 in the action sheet listener.
     */
    final String[] actionItems = new String[]{"转成交", "转在售", "删除"};
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_esf_collect;
    }

    @Override
    protected void initData() {
        // Both ids come from the same preference key and fall back to "" when it is unset.
        zpUid = (String) SpUtils.get(getContext(),"Uid","");
        uid = (String) SpUtils.get(getContext(),"Uid","");
        loadData();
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

    private void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("typeID",typeId);
        map.put("typeon",typeOn);
        map.put("uid",uid);
        map.put("startindex",startIndex +"");
        map.put("pageSite",pageSize +"");
        HttpUtils.request(getContext(), map, "http://api.housing.example/HouseManage/GetHouseManage", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The blocking loading dialog appears only on a first load that isn't a
                // pull-to-refresh, since the swipe layout and the load-more footer show their own
                // progress.
                if (startIndex == 1 && !isRefreshing) {
                    getHoldingActivity().showLoading("加载中");
                }
            }

            @Override
            public void onSuccess(String s) {
                // When there are no rows the server answers with this quoted string literal, so
                // the check is an exact match. On a later page it ends load-more; on the first
                // page it clears the list and shows the empty state.
                if (s.equals("\"没有数据\"")){
                    if (startIndex != 1) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.setNewData(new ArrayList<ManagerModel>());
                        mStaView.setState(StatusView.State.empty);
                    }
                }else {
                    mStaView.setState(StatusView.State.done);
                    Type listType = new TypeToken<ArrayList<ManagerModel>>() {
                    }.getType();
                    mData = JsonUtils.fromJson(s,listType);
                    // A refresh replaces the whole list and sets the next page to 2, because page
                    // 1 has just loaded. Otherwise the page is appended, e.g. startIndex 2 loads
                    // page 2 and then becomes 3.
                    if (isRefreshing) {
                        adapter.setNewData(mData);
                        refreshLayout.setRefreshing(false);
                        isRefreshing = false;
                        startIndex = 2;
                    } else {
                        adapter.addData(mData);
                        adapter.loadMoreComplete();
                        startIndex += 1;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first load clears the list and shows the error view, whose retry calls
                // `loadData` again with the same startIndex. A failed later page marks the footer
                // as failed, and because startIndex hasn't moved, the same page is requested
                // again.
                if (startIndex == 1) {
                    adapter.setNewData(new ArrayList<ManagerModel>());
                    mStaView.setState(StatusView.State.error);
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Runs after either success or error and clears the refresh flag, so a following
                // load-more appends instead of replacing.
                refreshLayout.setRefreshing(false);
                isRefreshing = false;
                getHoldingActivity().hideProgressDialog();
            }
        });
    }

    @Override
    protected void initView() {
        // Registration is paired with the unregister in `onDestroy`.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findById(R.id.rv_esf);
        refreshLayout = (SwipeRefreshLayout) findById(R.id.swipe);
        bottomLayout = (LinearLayout) findById(R.id.bottom_btn);

        refreshButton = (SuperButton) findById(R.id.sale_btn_refresh);
        deleteButton = (SuperButton) findById(R.id.sale_btn_delete);
        adapter = new RvFyKcAdapter(R.layout.item_fygl_onsale, mData);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Only the row's `on_sale_domore` child opens the menu. `position` is captured so the
        // nested dialog callbacks act on the row that was tapped.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.on_sale_domore) {
                    final ActionSheetDialog actionDialog = new ActionSheetDialog(getContext(),actionItems,null);
                    actionDialog.A(false).show();
                    actionDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int which, long id) {
                            actionDialog.dismiss();
                            switch (which){
                                case 0: {
                                    // Stored in fields instead of passed along, because
                                    // `updateStatus` reads `saleId` and `type` only after the user
                                    // confirms.
                                    saleId = KcRentFragment.this.adapter.getData().get(position).getSaleID() + "";
                                    type = "2";
                                    showConfirmDialog(position,"是否转为成交");
                                    break;
                                }
                                case 1://转在售
                                    saleId = KcRentFragment.this.adapter.getData().get(position).getSaleID() + "";
                                    type = "3";
                                    showConfirmDialog(position,"是否转为在售");
                                    break;
                                case 2://删除
                                    final NormalDialog confirmDialog = new NormalDialog(getContext());
                                    confirmDialog.z("是否删除房源").btnText("取消","确定").show();
                                    confirmDialog.setOnBtnClickL(new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                        }
                                    }, new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            confirmDialog.dismiss();
                                            // The delete request's house id is taken from the
                                            // row's sale id.
                                            houseId = KcRentFragment.this.adapter.getData().get(position).getSaleID() + "";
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
        // Each load-more trigger requests page `startIndex`, which `onSuccess` has already
        // advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag and page reset must happen before `loadData`, so that `onStart` skips
                // the dialog and `onSuccess` replaces rather than appends.
                isRefreshing = true;
                startIndex = 1;
                loadData();
                bottomLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends `saleId`, `type`, `typeOn` and `zpUid`. On success it shows the server's reply and
     * removes the row at `position`. That row index must still point at the same listing that was
     * tapped when the menu opened.
     */
    private void updateStatus(final int position) {
        Map<String,String> map = new HashMap<>();
        map.put("saleid", saleId);
        map.put("type", type);
        map.put("typeon", typeOn);
        map.put("zpuid", zpUid);
        HttpUtils.request(getContext(), map, "http://api.housing.example/Rent/UpdateStatus", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("数据提交中...");
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.show(getContext(),s);
                // The row is removed from the adapter's list and only that item is animated out,
                // so the list is not reloaded.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
                UserInfoModel userInfoModel = new UserInfoModel();
                // A new empty `UserInfoModel` serves only as a change signal to subscribers; this
                // fragment's own handler does nothing with it.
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

    /**
     * Only the second button ("确定") submits: it closes the dialog and then calls `updateStatus`
     * for the remembered row. The first button just closes the dialog.
     */
    private void showConfirmDialog(final int position, String content) {
        final NormalDialog confirmDialog = new NormalDialog(getContext());
        confirmDialog.z(content).btnText("取消","确定").show();
        confirmDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismiss();
                updateStatus(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * 删除房源
     */
    public void deleteHouse(final int position){
        // Sends `zpUid`, `source` and the `houseId` set by the delete menu item. On success it
        // removes the row and posts the same event as `updateStatus`. It uses the holding activity
        // as the request context.
        Map<String,String> map = new HashMap<>();
        map.put("zpuid",zpUid);
        map.put("source",source);
        map.put("houseid",houseId);
        HttpUtils.request(getHoldingActivity(), map, "http://api.housing.example/Rent/del", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                getHoldingActivity().showLoading("删除中...");
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.show(getContext(), s);
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in `initView` so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * The subscriber is delivered on the main thread; its body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoModel model) {

    }
}
