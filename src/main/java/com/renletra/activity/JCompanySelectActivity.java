/*
 * Shows a paged, pull-to-refresh list of companies for the stored webid, lets the user tick one
 * row, and returns that company's id and name to the caller. Each load builds a LoadListRunnable
 * on a fresh thread pool. The runnable fetches ten rows from CompanyBll and posts a message: what
 * is 99, 105 or -106, and arg1 marks a first or a next page. onHandleMessage then either replaces
 * or appends the rows, and uses startIndex and totalCount to decide whether the more footer shows.
 * Every new load first drops and shuts down the previous one.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.bll.CompanyBll;
import com.renletra.main.R;
import com.renletra.model.IDandNAME;
import com.renletra.util.AppInfo;
import com.renletra.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCompanySelectActivity extends BaseListActivity implements CustomListView.OnRefreshListener,
        AdapterView.OnItemClickListener {

    /**
     * Sent as message arg1 so onHandleMessage replaces the rows; LoadListRunnable picks it when
     * the start index is 1.
     */
    private static final int LOAD_FIRST_PAGE = 0;

    /**
     * Marks a page to append; any start index other than 1 picks it.
     */
    private static final int LOAD_NEXT_PAGE = 1;

    private CustomListView list;
    private ListViewAdapter listadapter;
    /**
     * This is the 1-based start index of the last page shown. It is reset to 1 and grows by 10 per
     * appended page, which matches the page size passed to CompanyBll.
     */
    private int startIndex;
    /**
     * Total row count from the latest fetch, written by the loader thread and read by hasNextPage.
     */
    private int totalCount = 0;
    private ExecutorService mExecutorService_loadList;
    private LoadListRunnable mLoadListRunnable;
    private String webid;
    private ArrayList<IDandNAME> resList;
    /**
     * Holds the rows on screen. After a first page the adapter keeps this same list, so appended
     * pages also land here and onItemClick can index them.
     */
    private ArrayList<IDandNAME> tempList;
    /**
     * Returned by the save button; both stay null until a row is clicked.
     */
    private String companyName;
    private String companyId;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        setContentView(R.layout.m_companylist_layout);
        setTitleTextNoShadow("所属公司");
        setRightButtonText("保存");
        initView();

        // Falls back to "1" when no webid is stored.
        webid = AppInfo.getSettingFromSharedPreferences(getContext(), "webid", "1");
        showProgressDialog(getString(R.string.commom_loading));
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Marks any running load dropped and interrupts its pool before starting again at index 1.
        stopLoadList();
        startLoadList(1);
    }

    private void startLoadList(int startIndex) {
        // A new pool is made for each load because stopLoadList shuts the previous one down, and a
        // shut-down executor rejects new tasks.
        mExecutorService_loadList = Executors.newCachedThreadPool();
        mLoadListRunnable = new LoadListRunnable(startIndex);
        mExecutorService_loadList.execute(mLoadListRunnable);
    }

    private void stopLoadList() {
        // drop only sets a flag that the runnable checks; shutdownNow below also interrupts the
        // worker thread.
        if (mLoadListRunnable != null) {
            mLoadListRunnable.drop();
            mLoadListRunnable = null;
        }
        if (mExecutorService_loadList != null) {
            mExecutorService_loadList.shutdownNow();
            mExecutorService_loadList = null;
        }
    }

    private void initView() {
        list = getListView();
        listadapter = new ListViewAdapter();
        list.setonRefreshListener(this);
        list.setOnItemClickListener(this);
        list.setAdapter(listadapter);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply, whether success or error, ends both the spinner and the pull-to-refresh
        // state.
        hideProgressDialog();
        list.refreshComplete();
        switch (msg.what) {

            // -106 comes from a negative total count, and 105 from a total of zero.
            case -106:
                showError_netError();
                break;
            case 105:
                showError_dateNull();
                break;

            case 99:
                if (tempList == null) {
                    tempList = new ArrayList<IDandNAME>();
                }

                switch (msg.arg1) {
                    case LOAD_FIRST_PAGE:
                        // Reset to 1 because a refresh can arrive after several pages were
                        // appended.
                        startIndex = 1;
                        // The rows are copied out of the page list carried by the message.
                        tempList.clear();
                        tempList.addAll((ArrayList<IDandNAME>) msg.obj);
                        // Hands the adapter tempList itself, not a copy, so tempList stays the
                        // same as the displayed rows.
                        listadapter.setData(tempList);
                        if (hasNextPage()) {
                            showMoreFootView();
                        } else {
                            hideFootView();
                        }
                        break;
                    case LOAD_NEXT_PAGE:
                        // Advances by the page size so the next request starts just past these
                        // rows.
                        startIndex += 10;
                        listadapter.add((ArrayList<IDandNAME>) msg.obj);
                        if (hasNextPage()) {
                            showMoreFootView();
                        } else {
                            hideFootView();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Rounds startIndex down to a page number, adds one, and compares the rows covered with
     * totalCount. With totalCount 25 it is true at startIndex 1 (10 < 25) and 11 (20 < 25) but
     * false at 21 (30 >= 25). A total of exactly 10 gives false on the first page.
     */
    private boolean hasNextPage() {
        if (((startIndex/10 + 1)*10) >= totalCount) {
            return false;
        }
        return true;
    }

    /**
     * Posts only if the load was not dropped; the flag is read as a value at the moment of the
     * call.
     */
    private void sendMessage(int what, int arg1, Object obj, boolean isDrop) {
        if (!isDrop) {
            sendMessage(what, arg1, obj);
        }
    }

    private void sendMessage(int what, int arg1, boolean isDrop) {
        if (!isDrop) {
            sendMessage(what, arg1);
        }
    }


    /**
     * Fetches one page of ten rows off the UI thread and reports the outcome as a message; drop
     * lets a newer load silence it.
     */
    private class LoadListRunnable implements Runnable {

        private int startIndex;
        private int loadType;
        private boolean isDrop;

        public LoadListRunnable(int startIndex) {
            this.startIndex = startIndex;
            // Index 1 is the value loadFirstPage uses, so only it means a fresh list.
            if (startIndex == 1) loadType = LOAD_FIRST_PAGE;
            else loadType = LOAD_NEXT_PAGE;
            isDrop = false;
        }

        public void drop() {
            isDrop = true;
        }

        @Override
        public void run() {
            if (!isDrop) {
                ArrayList<IDandNAME> pageList = new ArrayList<IDandNAME>();
                CompanyBll bll = new CompanyBll(getContext());
                // Fills pageList and returns the total count; whether that count is zero, negative
                // or positive chooses the message below.
                totalCount = bll.getCompanyList(webid, 10, startIndex, pageList);
                System.out.println(totalCount+"------------------totalCount");
                if (totalCount == 0) {
                    sendMessage(105, loadType, isDrop);
                } else if (totalCount < 0) {
                    sendMessage(-106, loadType, isDrop);
                } else {
                    sendMessage(99, loadType, pageList, isDrop);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the tempList index, so position 1 selects the first
        // company.
        companyId = tempList.get(position-1).getId();
        companyName = tempList.get(position-1).getName();
        // Only the id is stored in the adapter, so the tick stays on the matching row even after
        // more pages are appended.
        listadapter.showCheck(companyId);
        listadapter.notifyDataSetChanged();
    }

    /**
     * Draws company rows and shows the tick on the row whose id equals the selected id.
     */
    private class ListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<IDandNAME> companyList;
        private ListViewHolder holder;

        /**
         * Null until a row is clicked, so no row is ticked at first.
         */
        private String companyid = null;

        public ListViewAdapter() {
            inflater = LayoutInflater.from(getContext());
            companyList = new ArrayList<IDandNAME>();
        }

        /**
         * Keeps the given list by reference; later add calls grow that same list.
         */
        public void setData(ArrayList<IDandNAME> data) {
            this.companyList = data;
            notifyDataSetChanged();
        }

        public void add(ArrayList<IDandNAME> appendData) {
            this.companyList.addAll(appendData);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return companyList.size();
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are parsed from the company id text, so a non-numeric id throws
            // NumberFormatException.
            return Integer.parseInt(companyList.get(position).getId());
        }

        public void showCheck(String id) {
            this.companyid = id;
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IDandNAME item = companyList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.i_company_item, null);
                holder = new ListViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.txt_area_name);
                holder.check = (ImageView) convertView.findViewById(R.id.img_check);
                holder.uncheck = (ImageView) convertView.findViewById(R.id.img_uncheck);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // Both icons are reset first because a recycled view may still show another row's
            // tick.
            holder.check.setVisibility(View.GONE);
            holder.uncheck.setVisibility(View.VISIBLE);

            if (item.getId().equals(companyid)) {
                holder.check.setVisibility(View.VISIBLE);
                holder.uncheck.setVisibility(View.GONE);
            }

            holder.name.setText(item.getName());
            return convertView;
        }
        private class ListViewHolder {
            private TextView name;
            private ImageView check, uncheck;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from index 1 and replaces every row.
        loadFirstPage();
    }

    @Override
    public void onMore(View view) {
        super.onMore(view);
        showLoadingFootView();
        loadNextPage();
    }

    private void loadNextPage() {
        list.refreshComplete();
        stopLoadList();
        // Requests the page after the one last shown: startIndex 1 asks for 11. startIndex itself
        // only moves when the reply arrives.
        startLoadList(startIndex + 10);
    }

    @Override
    public void onRightButtonClick(View view) {
        Intent i = new Intent();
        i.putExtra("companyName", companyName);
        i.putExtra("companyId", companyId);
        System.out.println(companyId+";"+companyName);
        // -1 equals Activity.RESULT_OK; both extras are null when no company was picked.
        setResult(-1, i);
        finish();
    }


}
