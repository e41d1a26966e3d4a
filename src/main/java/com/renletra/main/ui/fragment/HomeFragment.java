/*
 * Builds the home screen: a banner, an eight-entry shortcut grid, house listing sections, agent
 * cards, a company grid, two followed-listing tabs and two rotating news tickers, each filled by
 * its own POST request keyed by websiteId. initView assigns the views that initData dereferences,
 * so it has to run first; initData then builds the grid, wires scrolling and pull-to-refresh, and
 * calls refreshAll to clear and reload every section. Each loader parses the JSON reply into a
 * list field and inflates rows into a container, and row clicks read that same field back by the
 * index stored in the row's tag. A city event from EventBus swaps websiteId and reruns refreshAll.
 * The count parameter is one shared field that several loaders overwrite, so the call order in
 * refreshAll decides which count each request sends.
 */
package com.renletra.main.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.adapter.GridVpAdapter;
import com.renletra.main.adapter.RvCompanyAdapter;
import com.renletra.main.adapter.RvGridAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.GridModel;
import com.renletra.main.model.TabEntity;
import com.renletra.main.model.home.AdModel;
import com.renletra.main.model.home.AgentModel;
import com.renletra.main.model.home.CityModel;
import com.renletra.main.model.home.CompanyModel;
import com.renletra.main.model.home.EsfModel;
import com.renletra.main.model.home.NewsModel;
import com.renletra.main.model.home.SaleModel;
import com.renletra.main.ui.activity.CityListActivity;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fyfb.EntrustActivity;
import com.renletra.main.ui.custom.VerticalTextview;
import com.renletra.main.ui.custom.WrapHeightViewpager;
import com.renletra.main.utils.AppUtils;
import com.renletra.main.utils.BannerImageLoader;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * areaText and cityText are looked up from the same view id, so they reference one TextView;
     * the city name written through cityText is what onClick later reads through areaText.
     */
    private TextView areaText, searchText, helpSearchText, cityText;
    private RecyclerView companyRecyclerView;
    private VerticalTextview liveTextView, activeTextView;
    private Banner banner;
    private WrapHeightViewpager gridViewPager;

    private NestedScrollView scrollView;

    private CommonTabLayout tabSee;

    /**
     * Row containers filled by the add*Views methods; watchSaleContainer and watchRentContainer
     * are switched by the tab bar, and dotContainer holds the page dots of the shortcut grid.
     */
    private LinearLayout esfSaleContainer, newHouseContainer, rentContainer, agentContainer, watchSaleContainer, watchRentContainer, dotContainer;
    /**
     * Created in initView; every row builder inflates through it, so no rows can be built before
     * initView has run.
     */
    private LayoutInflater inflater;
    /**
     * Each list mirrors the rows shown in its section. Loaders replace the reference with the
     * parsed reply, and click handlers read the field by row index, so the field must hold the
     * list the rows were built from.
     */
    private ArrayList<AdModel> adList = new ArrayList<>();
    private ArrayList<EsfModel> esfSaleList = new ArrayList<>();
    private ArrayList<EsfModel> newEsfList = new ArrayList<>();
    private ArrayList<EsfModel> rentEsfList = new ArrayList<>();
    private ArrayList<AgentModel> agentList = new ArrayList<>();
    private ArrayList<CompanyModel> companyList = new ArrayList<>();
    private ArrayList<SaleModel> watchSaleList = new ArrayList<>();
    private ArrayList<SaleModel> watchRentList = new ArrayList<>();
    private ArrayList<NewsModel> newsList = new ArrayList<>();
    /**
     * defaultTopLayout shows while the scroll offset is at most the banner height; stopTopLayout
     * takes its place once the page scrolls past it.
     */
    private RelativeLayout defaultTopLayout, stopTopLayout;

    private SuperTextView moreEsfButton, moreNewButton, moreRentButton, moreAgentButton, moreCompanyButton;

    /**
     * websiteId starts at 1 and is sent with every request; reFreshData replaces it with the
     * chosen site. num is the requested item count shared by all loaders: loadNews and
     * loadIntermediaries set it to 6 and loadWatching to 8, while the sale, new-house, rent and
     * agent loaders send whatever it holds at call time, which is 5 on the first refresh and 6 on
     * later ones because loadNews runs last.
     */
    private int websiteId = 1, num = 5;

    /**
     * The spinner is stopped only in addSaleViews and in the error callbacks of loadWatching, so
     * the followed-listing requests decide when the refresh indicator ends.
     */
    private SwipeRefreshLayout refreshLayout;

    private ImageView leftImage;
    /**
     * Created in initCompanyList over companyList and refilled by loadIntermediaries through
     * setNewData.
     */
    private RvCompanyAdapter companyAdapter;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_home;
    }

    /**
     * Keep initCompanyList ahead of any reply handling: the success callback of
     * loadIntermediaries, started by refreshAll, calls companyAdapter, which is only created
     * there.
     */
    @Override
    protected void initData() {
        // Eight shortcut entries in a fixed order; the click switch in initGridPages maps
        // positions 0 to 7 to destinations in this same order, so reordering entries here needs
        // the matching change in that switch.
        List<GridModel> lists = new ArrayList<>();
        lists.add(new GridModel(R.mipmap.ic_es, "\u4e8c\u624b\u623f"));
        lists.add(new GridModel(R.mipmap.ic_xf, "\u65b0\u623f"));
        lists.add(new GridModel(R.mipmap.ic_zf, "\u79df\u623f"));
        lists.add(new GridModel(R.mipmap.ic_syl, "\u5546\u4e1a"));
        lists.add(new GridModel(R.mipmap.ic_qz, "\u6c42\u79df/\u8d2d"));
        lists.add(new GridModel(R.mipmap.ic_dtzf, "\u5730\u56fe\u627e\u623f"));
        lists.add(new GridModel(R.mipmap.ic_syl, "\u59d4\u6258\u623f\u6e90"));
        lists.add(new GridModel(R.mipmap.ic_fdjsq, "\u623f\u8d37\u8ba1\u7b97\u5668"));
        initGridPages(lists);
        refreshAll();
        // Read once, before the listener is attached. With a banner height of 400 px, scrollY 401
        // swaps in stopTopLayout and scrolling back to 400 or less restores defaultTopLayout.
        final int height = banner.getLayoutParams().height;
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > height) {
                    stopTopLayout.setVisibility(View.VISIBLE);
                    defaultTopLayout.setVisibility(View.GONE);
                } else {
                    defaultTopLayout.setVisibility(View.VISIBLE);
                    stopTopLayout.setVisibility(View.GONE);
                }
            }
        });

        initCompanyList();
        // A pull gesture reruns the same full reload as the first load and as a city change.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

    }

    /**
     * Clears each list and empties its container before reloading, because the add*Views methods
     * only append rows; without this every refresh would stack a second copy of each section. The
     * tickers are emptied and stopped until loadNews gives them new text. adList and companyList
     * are not cleared here; their loaders replace them. The requests start in sequence but
     * complete independently, so sections can fill in any order.
     */
    private void refreshAll() {
        esfSaleList.clear();
        esfSaleContainer.removeAllViews();

        newEsfList.clear();
        newHouseContainer.removeAllViews();

        rentEsfList.clear();
        rentContainer.removeAllViews();

        agentList.clear();
        agentContainer.removeAllViews();

        watchSaleList.clear();
        watchSaleContainer.removeAllViews();

        watchRentList.clear();
        watchRentContainer.removeAllViews();

        newsList.clear();
        liveTextView.setTextList(null);
        activeTextView.setTextList(null);

        liveTextView.stopAutoScroll();
        activeTextView.stopAutoScroll();
        // This call order decides the num each request sends; initTabs also starts loadWatching.
        loadBanners();
        loadSaleList();
        loadNewHouses();
        loadRentList();
        loadAgents();
        loadIntermediaries();
        initTabs();
        loadNews();

    }

    /**
     * 资讯推荐
     */
    private void loadNews() {
        // Requests six news items; the first three feed liveTextView and the rest activeTextView,
        // so a reply of six gives indices 0 to 2 on top and 3 to 5 below.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        num = 6;
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFNewsTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                ArrayList<String> topNews = new ArrayList<String>();
                ArrayList<String> bottomNews = new ArrayList<String>();
                Type type = new TypeToken<ArrayList<NewsModel>>() {
                }.getType();
                // Replaces newsList, so the click handlers below, which read the field, index into
                // this reply.
                newsList = JsonUtils.fromJson(s, type);
                for (int i = 0; i < newsList.size(); i++) {
                    // i <= 2 sends indices 0, 1 and 2 to the top ticker; every index from 3 on
                    // goes to the bottom one.
                    if (i <= 2) {
                        topNews.add(newsList.get(i).getCustomTitle());
                    } else {
                        bottomNews.add(newsList.get(i).getCustomTitle());
                    }
                }
                liveTextView.setTextList(topNews);
                activeTextView.setTextList(bottomNews);
                liveTextView.startAutoScroll();
                activeTextView.startAutoScroll();
                // Top ticker positions equal newsList indices because it holds the first items in
                // order.
                liveTextView.setOnItemClickListener(new VerticalTextview.OnTextItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String url = newsList.get(position).getUrlAddress();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                    }
                });
                activeTextView.setOnItemClickListener(new VerticalTextview.OnTextItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The bottom ticker starts at newsList index 3, so ticker position 1 maps
                        // to index 4; the bound check keeps a position past the end of the reply
                        // from reaching get.
                        int index = position + 3;
                        if (index < newsList.size()) {
                            String url = newsList.get(index).getUrlAddress();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                        }
                    }
                });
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
     * 关注栏目
     */
    private void loadWatching() {
        // Builds one params map with num 8 and reuses it for both requests, so the sale and rent
        // lists share websiteId and count.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        num = 8;
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/WatchingSell", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<SaleModel>>() {
                }.getType();
                // Type 1 makes addSaleViews open the sale detail page on click; the second request
                // below passes 2.
                watchSaleList = JsonUtils.fromJson(s, type);
                addSaleViews(watchSaleList, watchSaleContainer, 1);
            }

            @Override
            public void onError(Response<String> response) {
                // Stops the refresh spinner on failure, since addSaleViews, where it is normally
                // stopped, won't run.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });

        // Runs independently of the first request; whichever of the two renders or fails first
        // ends the spinner.
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/WatchingRent", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<SaleModel>>() {
                }.getType();
                watchRentList = JsonUtils.fromJson(s, type);
                addSaleViews(watchRentList, watchRentContainer, 2);
            }

            @Override
            public void onError(Response<String> response) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on every refresh, resetting the two tab entries and the listener each time, and starts
     * loadWatching. Both watch containers are filled whichever tab is current; selection only
     * switches their visibility.
     */
    private void initTabs() {
        ArrayList<CustomTabEntity> mSeeTab = new ArrayList<>();
        mSeeTab.add(new TabEntity("\u51fa\u552e"));
        mSeeTab.add(new TabEntity("\u51fa\u79df"));
        tabSee.setTabData(mSeeTab);
        // The indicator width is the measured width of the first tab label at size 16.
        tabSee.setIndicatorWidth(AppUtils.getTextWidth("\u51fa\u552e", 16.0F));

        loadWatching();
        tabSee.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the sale container and hides the rent one, position 1 the
                // reverse; both stay populated.
                switch (position) {
                    case 0:
                        watchSaleContainer.setVisibility(View.VISIBLE);
                        watchRentContainer.setVisibility(View.GONE);
                        break;
                    case 1:
                        watchSaleContainer.setVisibility(View.GONE);
                        watchRentContainer.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabSee.setCurrentTab(0);
    }

    /**
     * 中介公司推荐
     */
    private void loadIntermediaries() {
        // Requests six companies. A reply equal to the fixed quoted string checked below counts as
        // no data and is skipped, leaving the adapter on its previous list.
        Map<String, String> params = new HashMap<>();
        num = 6;
        params.put("websiteId", websiteId + "");
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFIntermediaryTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                if (!s.equals("\"\u6ca1\u6709\u8bb0\u5f55\"")) {
                    Type type = new TypeToken<ArrayList<CompanyModel>>() {
                    }.getType();
                    // Reassigning companyList and handing that same list to setNewData keeps the
                    // field and the adapter in step, which the item click in initCompanyList
                    // relies on.
                    companyList = JsonUtils.fromJson(s, type);
                    companyAdapter.setNewData(companyList);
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
     * Three-column grid; nested scrolling is turned off so the grid moves with the enclosing
     * NestedScrollView instead of scrolling on its own.
     */
    private void initCompanyList() {
        companyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        companyRecyclerView.setHasFixedSize(true);
        companyRecyclerView.setNestedScrollingEnabled(false);
        companyAdapter = new RvCompanyAdapter(R.layout.item_home_company, companyList);
        companyRecyclerView.setAdapter(companyAdapter);
        companyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Reads companyList rather than the adapter, so it depends on loadIntermediaries
                // having given both the same list.
                bundle.putString("url", "http://m.homeportal.example/Intermediary/Intermediarydetail?Iid=" + companyList.get(position).getIntermediaryID());
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
    }

    /**
     * 优秀经纪人
     */
    private void loadAgents() {
        // Sends the current num, not a fixed count, so the agent count follows whatever the
        // previous loader left.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFStoreTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<AgentModel>>() {
                }.getType();
                agentList = JsonUtils.fromJson(s, type);
                addAgentViews();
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
     * Builds one card per agent into agentContainer; each view's tag holds its index so the click
     * handler can look the agent up in agentList.
     */
    private void addAgentViews() {
        for (int i = 0; i < agentList.size(); i++) {
            AgentModel jjr = agentList.get(i);
            View view = inflater.inflate(R.layout.item_home_agent, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.iv_agent);
            TextView name = (TextView) view.findViewById(R.id.agent_name);
            TextView company = (TextView) view.findViewById(R.id.agent_company);
            TextView fangYuan = (TextView) view.findViewById(R.id.agent_fy);
            TextView dianJi = (TextView) view.findViewById(R.id.agent_dj);
            SuperButton year = (SuperButton) view.findViewById(R.id.sbt_zl);
            view.setTag(i);
            // The cast requires the avatar's parent in item_home_agent to be a LinearLayout. The
            // avatar is squared to one third of screen width, e.g. 360 by 360 px on a 1080 px
            // screen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(getHoldingActivity()) / 3;
            params.height = ScreenUtils.getScreenWidth(getHoldingActivity()) / 3;
            avatar.setLayoutParams(params);
            ImageLoader.loadCircleImage(getHoldingActivity(), jjr.getAvatar(), avatar);

            // Picks the tenure label from the day count: under 182 days gives the first fixed
            // label, 182 to 365 the second, and from 366 up the whole years by integer division,
            // e.g. 800 days gives 800 / 365 = 2.
            int days = CommonUtils.getDayCount(jjr.getCountyear());
            if (days < 182) {
                year.setText("\u534a\u5e74\u8d44\u5386");
            } else if (days >= 182 && days < 366) {
                year.setText("\u4e00\u5e74\u8d44\u5386");
            } else {
                int year1 = days / 365;
                year.setText(year1 + "\u5e74\u8d44\u5386");
            }
            name.setText(jjr.getStoreName());
            company.setText(jjr.getIntermediaryName());
            fangYuan.setText(jjr.getCountnum() + "\u5957");
            dianJi.setText(jjr.getAreaName());
            agentContainer.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set above is an Integer, so the cast unboxes it back to the row
                    // index.
                    int jjrIndex = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://m.homeportal.example/Agent/AgentShop?sid=" + agentList.get(jjrIndex).getUid());
                    getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                }
            });
        }
    }

    /**
     * 租房推荐
     */
    private void loadRentList() {
        // Type 3 makes addEsfViews open the rent detail page; the price suffix is chosen
        // separately, from the container id.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFRentTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<EsfModel>>() {
                }.getType();
                rentEsfList = JsonUtils.fromJson(s, type);
                addEsfViews(rentEsfList, rentContainer, 3);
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
     * 新房推荐
     */
    private void loadNewHouses() {
        // Type 2 opens the sale detail page with an extra house-type query flag.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFNewTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<EsfModel>>() {
                }.getType();
                newEsfList = JsonUtils.fromJson(s, type);
                addEsfViews(newEsfList, newHouseContainer, 2);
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
     * 出售推荐
     */
    private void loadSaleList() {
        // Type 1 opens the plain sale detail page.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        params.put("num", num + "");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/commend/ESFSaleTJ", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<ArrayList<EsfModel>>() {
                }.getType();
                esfSaleList = JsonUtils.fromJson(s, type);
                addEsfViews(esfSaleList, esfSaleContainer, 1);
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
     * 关注房源
     *
     * @param type 1 出售，2 出租
     */
    private void addSaleViews(ArrayList<SaleModel> saleModels, LinearLayout container, int type) {
        // Type picks the detail page a row opens: 1 the sale page, 2 the rent page. The price
        // suffix instead comes from the container: rows in add_cz get the first fixed suffix and
        // every other container the second.
        for (int i = 0; i < saleModels.size(); i++) {
            SaleModel model = saleModels.get(i);
            View view = inflater.inflate(R.layout.item_rv_home_house, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_house_cover);
            TextView title = (TextView) view.findViewById(R.id.tv_house_name);
            TextView pattern = (TextView) view.findViewById(R.id.house_hx);
            TextView mianji = (TextView) view.findViewById(R.id.house_mj);
            TextView price = (TextView) view.findViewById(R.id.tv_house_price);
            TextView dijia = (TextView) view.findViewById(R.id.house_dj);
            view.setTag(i);
            // The cover is one third of screen width wide and one quarter tall, e.g. 360 by 270 px
            // on a 1080 px screen; the cast requires the cover's parent in item_rv_home_house to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(getHoldingActivity()) / 3;
            params.height = ScreenUtils.getScreenWidth(getHoldingActivity()) / 4;
            icon.setLayoutParams(params);
            ImageLoader.loadImage(getHoldingActivity(), model.getImgUrl(), icon);
            title.setText(model.getTitle());
            // Joins the room, parlor and toilet counts, each followed by a fixed suffix.
            pattern.setText(model.getRoom() + "\u623f" + model.getParlor() + "\u5385" + model.getToilet() + "\u536b");
            mianji.setText(model.getArea() + "m\u00b2");
            dijia.setText(model.getDropqy() + "-" + model.getTxtXq());
            if (container.getId() == R.id.add_cz) {
                price.setText(model.getTxtSj() + "\u5143/\u6708");
            } else {
                price.setText(model.getTxtSj() + "\u4e07\u5143");
            }
            container.addView(view);
            // saleModels and type are captured by the listener, so each row opens a page for the
            // list it was built from, using its tag as the index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    if (type == 1) {
                        url = "http://m.homeportal.example/EsfHouse/Esf_details?saleid=";
                    } else if (type == 2) {
                        url = "http://m.homeportal.example/EsfHouse/Rent_details?saleid=";
                    }
                    int index = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url + saleModels.get(index).getSaleID());
                    getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                }
            });
        }
        // Ends the pull-to-refresh spinner once a followed list has rendered, even while other
        // sections are still loading; with two calls per refresh, the first one ends it.
        refreshLayout.setRefreshing(false);
    }

    /**
     * banner图
     */
    private void loadBanners() {
        // typeno selects the ad slot. A reply equal to the fixed quoted string falls back to one
        // bundled banner image.
        Map<String, String> params = new HashMap<>();
        params.put("websiteId", websiteId + "");
        params.put("typeno", "APP_Zpb_IndexToAd");
        HttpUtils.post(getHoldingActivity(), params, "http://api.homeportal.example/Linchpin/Linchpinlist", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String s) {
                // Cleared before parsing so a no-data reply leaves no earlier ads behind.
                adList.clear();
                if (!s.equals("\"\u6ca1\u6709\u8bb0\u5f55\"")) {
                    Type type = new TypeToken<ArrayList<AdModel>>() {
                    }.getType();
                    adList = JsonUtils.fromJson(s, type);
                    setupBanner();
                } else {
                    List<Integer> lists = new ArrayList<>();
                    lists.add(R.mipmap.banner);
                    // Same style and image loader as setupBanner, but the banner is fed a resource
                    // id list instead of image paths.
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setImageLoader(new BannerImageLoader());
                    banner.update(lists);
                    banner.start();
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
     * @param type 1代表二手房出售，2表示新房，3表示出租
     */
    private void addEsfViews(ArrayList<EsfModel> modelArrayList, LinearLayout container, int type) {
        // Appends one row per listing with the same row layout as addSaleViews; whether the
        // container is add_rent decides the price suffix, and type only decides the page a row
        // opens.
        for (int i = 0; i < modelArrayList.size(); i++) {
            EsfModel esfModel = modelArrayList.get(i);
            View view = inflater.inflate(R.layout.item_rv_home_house, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_house_cover);
            TextView title = (TextView) view.findViewById(R.id.tv_house_name);
            TextView pattern = (TextView) view.findViewById(R.id.house_hx);
            TextView mianji = (TextView) view.findViewById(R.id.house_mj);
            TextView price = (TextView) view.findViewById(R.id.tv_house_price);
            TextView dijia = (TextView) view.findViewById(R.id.house_dj);
            view.setTag(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(getHoldingActivity()) / 3;
            params.height = ScreenUtils.getScreenWidth(getHoldingActivity()) / 4;
            icon.setLayoutParams(params);
            ImageLoader.loadImage(getHoldingActivity(), esfModel.getImgUrl(), icon);
            title.setText(esfModel.getNewTitle());
            pattern.setText(esfModel.getRoom() + "\u623f" + esfModel.getParlor() + "\u5385" + esfModel.getToilet() + "\u536b");
            mianji.setText(esfModel.getArea() + "m\u00b2");
            dijia.setText(esfModel.getDropqy() + "-" + esfModel.getTxtXq());
            // Only rentContainer's rows get the first suffix; the sale and new-house sections
            // share the second.
            if (container.getId() == R.id.add_rent) {
                price.setText(esfModel.getTxtSj() + "\u5143/\u6708");
            } else {
                price.setText(esfModel.getTxtSj() + "\u4e07\u5143");
            }
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    int i = (int) v.getTag();
                    // Type 2 reuses the sale detail path and appends a house-type flag; type 3
                    // uses the rent detail path.
                    if (type == 1) {
                        bundle.putString("url", "http://m.homeportal.example/EsfHouse/Esf_details?saleid=" + modelArrayList.get(i).getSaleID());
                    } else if (type == 2) {
                        bundle.putString("url", "http://m.homeportal.example/EsfHouse/Esf_details?saleid=" + modelArrayList.get(i).getSaleID() + "&house_type=1");
                    } else if (type == 3) {
                        bundle.putString("url", "http://m.homeportal.example/EsfHouse/Rent_details?saleid=" + modelArrayList.get(i).getSaleID());
                    }
                    getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Collects each ad's image path in list order, then sets style and loader before update and
     * start, in the same order as the no-data branch of loadBanners.
     */
    private void setupBanner() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            urls.add(adList.get(i).getImgpath());
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        banner.update(urls);
        banner.start();
    }

    /**
     * Splits the entries into pages of eight, each a 4-column grid: 8 entries give ceil(8 / 8) = 1
     * page, while 10 would give 2 pages holding indices 0 to 7 and 8 to 9.
     */
    private void initGridPages(List<GridModel> modelList) {
        List<View> views = new ArrayList<>();
        int pageCount = (int) Math.ceil(modelList.size() * 1.0 / 8);
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            List<GridModel> singlePageModels = new ArrayList<>();
            // End of this page's slice, capped at the list size so the last page may be short.
            int currentIndex = (i + 1) * 8 > modelList.size() ? modelList.size() : (i + 1) * 8;
            for (int j = i * 8; j < currentIndex; j++) {
                singlePageModels.add(modelList.get(j));
            }
            recyclerView.setAdapter(new RvGridAdapter(R.layout.item_home_grid, singlePageModels));
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String url = "";
                    Bundle bundle = new Bundle();
                    // position is the item's index inside its page's adapter; with the eight
                    // entries on one page it equals the entry's index in the list built by
                    // initData.
                    switch (position) {
                        case 0:
                            url = "http://m.homeportal.example/EsfHouse/Index";
                            break;
                        case 1:
                            url = "http://m.homeportal.example/EsfHouse/ListForNew";
                            break;
                        case 2:
                            url = "http://m.homeportal.example/EsfHouse/ListForRent";
                            break;
                        case 3:
                            url = "http://m.homeportal.example/EsfHouse/ListForbusiness";
                            break;
                        case 4:
                            url = "http://m.homeportal.example/ZG/index/?type=1";
                            break;
                        case 5:
                            url = "http://m.homeportal.example/Map/?c=1";
                            break;
                        case 6:
                            // Opens EntrustActivity directly and returns, skipping the web page
                            // launch below.
                            getHoldingActivity().startActivity(EntrustActivity.class);
                            return;
                        case 7:
                            url = "http://m.homeportal.example/%E6%88%BF%E8%B4%B7%E8%AE%A1%E7%AE%97%E5%99%A8/%E6%88%BF%E8%B4%B7%E8%AE%A1%E7%AE%97%E5%99%A8/fd-calculator.html";
                            break;
                    }
                    bundle.putString("url", url);
                    getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
                }
            });
            views.add(recyclerView);
        }
        final List<View> dots = new ArrayList<>();
        // Dots appear only with more than one page, so the single page built now shows none and
        // the page listener's loop has nothing to update. Each dot is 16 by 16 px with 2 px
        // margins, and the first starts selected.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.vp_circle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                params.setMargins(2, 2, 2, 2);
                textView.setLayoutParams(params);
                textView.setTag(i);
                dots.add(textView);
                dotContainer.addView(textView);
                if (i == 0) {
                    textView.setSelected(true);
                }
            }
        }
        GridVpAdapter vpAdapter = new GridVpAdapter(views);
        gridViewPager.setAdapter(vpAdapter);
        gridViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects exactly the dot at the new page index and clears all others.
                for (int i = 0; i < dots.size(); i++) {
                    if (i == position) {
                        dots.get(i).setSelected(true);
                    } else {
                        dots.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up and stores every view the rest of the class uses and registers with EventBus;
     * initData dereferences these fields, so it must run after this.
     */
    @Override
    protected void initView() {
        inflater = LayoutInflater.from(getHoldingActivity());
        // Paired with the unregister in onDestroy; events arrive at reFreshData.
        EventBus.getDefault().register(this);
        esfSaleContainer = (LinearLayout) findById(R.id.add_esf);
        newHouseContainer = (LinearLayout) findById(R.id.add_xf);
        rentContainer = (LinearLayout) findById(R.id.add_rent);
        agentContainer = (LinearLayout) findById(R.id.add_agent);
        watchSaleContainer = (LinearLayout) findById(R.id.add_sale);
        watchRentContainer = (LinearLayout) findById(R.id.add_cz);
        activeTextView = (VerticalTextview) findById(R.id.tv_active);
        liveTextView = (VerticalTextview) findById(R.id.tv_live);
        banner = (Banner) findById(R.id.banner);
        gridViewPager = (WrapHeightViewpager) findById(R.id.vp_grid);
        companyRecyclerView = (RecyclerView) findById(R.id.rv_company);
        tabSee = (CommonTabLayout) findById(R.id.tab_see);
        dotContainer = (LinearLayout) findById(R.id.tv_bg_container);
        defaultTopLayout = (RelativeLayout) findById(R.id.top_default);
        stopTopLayout = (RelativeLayout) findById(R.id.top_stop);
        scrollView = (NestedScrollView) findById(R.id.scroll);
        areaText = (TextView) findById(R.id.tv_area);
        helpSearchText = (TextView) findById(R.id.tv_help_search);
        searchText = (TextView) findById(R.id.tv_search);
        // Same id as areaText, so both fields hold one view.
        cityText = (TextView) findById(R.id.tv_area);
        refreshLayout = (SwipeRefreshLayout) findById(R.id.home_swipe);
        areaText.setOnClickListener(this);
        helpSearchText.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // Both tickers get the same text setup, a 3000 ms still time and a 300 ms animation, set
        // once here rather than on each refresh.
        liveTextView.setText(14, 5, Color.GRAY);
        activeTextView.setText(14, 5, Color.GRAY);
        liveTextView.setTextStillTime(3000);
        liveTextView.setAnimTime(300);

        activeTextView.setTextStillTime(3000);
        activeTextView.setAnimTime(300);

        moreEsfButton = (SuperTextView) findById(R.id.more_esf);
        moreNewButton = (SuperTextView) findById(R.id.more_new);
        moreRentButton = (SuperTextView) findById(R.id.more_rent);
        moreAgentButton = (SuperTextView) findById(R.id.more_jjr);
        moreCompanyButton = (SuperTextView) findById(R.id.more_company);

        leftImage = (ImageView) findById(R.id.left_img);
        leftImage.setOnClickListener(this);

        bindMoreButtons();
    }

    /**
     * Gives each of the five more-buttons an object whose aR body opens WebLoginActivity on a
     * fixed list page; the first three pages are the same ones the shortcut grid opens for
     * positions 0, 1 and 2.
     */
    private void bindMoreButtons() {
        moreEsfButton.a(new SuperTextView.k() {
            @Override
            public void aR() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.homeportal.example/EsfHouse/Index");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
        moreNewButton.a(new SuperTextView.k() {
            @Override
            public void aR() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.homeportal.example/EsfHouse/ListForNew");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
        moreRentButton.a(new SuperTextView.k() {
            @Override
            public void aR() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.homeportal.example/EsfHouse/ListForRent");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
        moreAgentButton.a(new SuperTextView.k() {
            @Override
            public void aR() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.homeportal.example/Agent/AgentList");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
        moreCompanyButton.a(new SuperTextView.k() {
            @Override
            public void aR() {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.homeportal.example/Intermediary/IntermediaryList");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });


    }

    /**
     * Balances the register in initView so events no longer reach this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be touched directly; the new site id is stored
     * before refreshAll so every reload request carries it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshData(CityModel cityModel) {
        websiteId = cityModel.getSiteid();
        cityText.setText(cityModel.getSitename());
        refreshAll();
    }

    /**
     * Banner autoplay runs only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * tv_area passes the current city text to CityListActivity; the two search views fall through
     * to the same search page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                Bundle bundle = new Bundle();
                bundle.putString("cityname", areaText.getText().toString());
                getHoldingActivity().startActivity(CityListActivity.class, bundle);
                break;
            case R.id.tv_help_search:
            case R.id.tv_search:
                Bundle bundl = new Bundle();
                bundl.putString("url", "http://m.homeportal.example/home/TotalSearch?f=v_2");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundl);
                break;
        }
    }
}
