// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry):
// a RecyclerView adapter that inflates one item layout, binds each item through convert, keeps the data
// list the callers change, and asks for the next page when the last item is shown.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreView;
    private boolean loading;
    private boolean loadEnded;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // A plain BaseViewHolder cast to K; the library builds the adapter's own K subclass.
        return (K) new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        // No load-more footer exists here: the request fires when the last data item is bound,
        // whereas the library adds a footer showing loading, failure and end, and retries a failed
        // page when that footer is tapped.
        if (loadMoreListener != null && !loading && !loadEnded && position == mData.size() - 1) {
            loading = true;
            loadMoreView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnded = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreView = recyclerView;
    }

    /** The page asked for has arrived: the next one is asked for when the new last item shows. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There are no more pages: no more are asked for until new data is set. */
    public void loadMoreEnd() {
        loading = false;
        loadEnded = true;
    }

    /** The page failed: it is asked for again when the last item shows again. */
    public void loadMoreFail() {
        loading = false;
    }
}
