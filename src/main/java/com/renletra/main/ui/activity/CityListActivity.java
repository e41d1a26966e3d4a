/*
 * Shows a list of cities fetched from a remote endpoint and records the one the user picks.
 * initData puts any city name passed in the intent into the header, then requests the list; the
 * parsed reply replaces mData and the adapter's data. Tapping a row posts the chosen CityModel on
 * EventBus and copies its site id into application.websiteId. It then saves a reduced copy as JSON
 * in preferences and closes the screen. The activity registers with EventBus in initView and
 * unregisters in onDestroy, and both calls must stay paired.
 */
package com.renletra.main.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.net.HttpCallback;
import com.renletra.main.adapter.RvCityListAapter2;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.home.CityModel;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityListActivity extends BaseActivity {
    private RecyclerView cityRecyclerView;
    private RvCityListAapter2 cityAdapter;
    /**
     * Starts empty so the adapter can be built in initView before the network reply arrives;
     * onSuccess later points it at the parsed list.
     */
    private List<CityModel> mData = new ArrayList<>();
    private TextView cityTextView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_citylist;
    }

    @Override
    protected void initView() {
        // EventBus rejects registering a class with no @Subscribe method, and reFreshData is the
        // method that satisfies this.
        EventBus.getDefault().register(this);
        cityRecyclerView = (RecyclerView) findById(R.id.rv_citylist);
        cityTextView = (TextView)findById(R.id.tv_city);
        cityRecyclerView.setHasFixedSize(true);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        cityAdapter = new RvCityListAapter2(R.layout.item_rv_citylist, mData);
        cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subscribers receive the adapter's own CityModel instance with all its fields,
                // before the trimmed copy below is built and saved.
                EventBus.getDefault().post(cityAdapter.getData().get(position));
                application.websiteId = cityAdapter.getData().get(position).getSiteid();
                // Only area id, site id, site name, latitude and longitude are copied, so the JSON
                // saved to preferences holds just these five fields.
                CityModel cityModel =  new CityModel();
                cityModel.setAreaid(cityAdapter.getData().get(position).getAreaid());
                cityModel.setSiteid(cityAdapter.getData().get(position).getSiteid());
                cityModel.setSitename(cityAdapter.getData().get(position).getSitename());
                cityModel.setLatitude(cityAdapter.getData().get(position).getLatitude());
                cityModel.setLongitude(cityAdapter.getData().get(position).getLongitude());
                Gson gson = new Gson();
                String cityString = gson.toJson(cityModel);
                // keep the chosen city as JSON in preferences
                SpUtils.put(getApplicationContext(), "_wb%2Bs%2B_%2Bit_%2Be", cityString);
                cityTextView.setText(cityAdapter.getData().get(position).getSitename());
                finishActivity();
            }
        });
    }

    /**
     * Runs on the main thread for each CityModel posted on EventBus, including the one this screen
     * posts on a row tap. The body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshData(CityModel mCityModel) {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or an empty "cityname", the header keeps the text from the layout.
        if(bundle!=null) {
            String city = bundle.getString("cityname");
            if(!city.equals("")) {
                cityTextView.setText(city);
            }
        }
        HttpUtils.get(CityListActivity.this , null, "http://api2.homes.example/Option/website", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("加载中...");
            }

            @Override
            public void onSuccess(String s) {
                // The TypeToken keeps the generic type ArrayList<CityModel>, so Gson can turn a
                // JSON array into typed CityModel elements. A plain class literal would lose the
                // element type.
                Type type = new TypeToken<ArrayList<CityModel>>() {}.getType();
                mData = JsonUtils.fromJson(s, type);
                // Replaces the adapter's list with the parsed one and redraws the rows.
                cityAdapter.setNewData(mData);
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmCenterText("城市列表");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmBgColor(ContextCompat.getColor(this, R.color.color_f6));
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView. Without it, EventBus would keep a reference to
        // the finished activity and keep calling reFreshData on it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
