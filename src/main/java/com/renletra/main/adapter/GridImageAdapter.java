/*
 * Shows picked images in a grid with a trailing add tile, lets rows be reordered by dragging, and
 * forwards add, tap and delete events to listeners. The image list drives everything: getItemCount
 * and getItemViewType derive from its size and selectMax, so the add tile sits at index
 * list.size() until the cap is reached. A drag helper calls onItemSelect, onItemMove and
 * onItemClear on this adapter, which swaps list entries and scales the dragged view. The adapter
 * never removes entries itself; onItemDelete only receives the index and the current size.
 */
package com.renletra.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.DebugUtil;
import com.renletra.main.R;
import com.renletra.main.model.ImageModel;
import com.renletra.main.ui.custom.ItemDragCallback;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> implements ItemDragCallback.ItemDragListener {
    /**
     * View types: TYPE_CAMERA marks the add tile and TYPE_PICTURE an image row.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    /**
     * Backing list. getList returns this same instance, so a caller that edits it changes what the
     * grid shows once the adapter is notified.
     */
    private List<ImageModel> list = new ArrayList<>();
    /**
     * Cap on the number of images; once the list size reaches it, the add tile is no longer
     * counted.
     */
    private int selectMax = 9;

    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both positions are checked against the list size because the add tile sits at index
        // list.size() and has no entry, so a drag onto it changes nothing.
        int srcPosition = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        // 更换数据源中的数据Item的位置
        if (srcPosition < list.size() && targetPosition < list.size()) {
            Collections.swap(list, srcPosition, targetPosition);
            //更新UI中的Item的位置，主要是给用户看到交互效果
            this.notifyItemMoved(srcPosition, targetPosition);
        }
        // 移动中更新ui
        onItemClear(source);
    }

    public void onItemDissmiss(RecyclerView.ViewHolder source) {
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {
        // Enlarges the held view by 20% while it is dragged; onItemClear sets it back to 1.0.
        source.itemView.setScaleX(1.2f);
        source.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        source.itemView.setScaleX(1.0f);
        source.itemView.setScaleY(1.0f);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Appends each given model to the existing list rather than replacing it, and sends no notify,
     * so the grid only updates after the caller notifies; calling it twice with the same list adds
     * the entries twice.
     */
    public void setList(List<ImageModel> list) {
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    /**
     * Adds one image and redraws the whole grid, which also shifts the add tile along or removes
     * it when the cap is reached.
     */
    public void setImageModel(ImageModel imageModel) {
        this.list.add(imageModel);
        notifyDataSetChanged();
        LogUtils.info("刷新");
    }

    public List<ImageModel> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 images give 4 rows, the last being the add tile; 9 images
        // give 9 rows and no add tile. An empty list gives one row, the add tile alone.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_item_image,
                parent, false);

        GridImageAdapter.ViewHolder viewHolder = new GridImageAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * The add tile is the row just past the last image, so its position equals the list size; when
     * the list is full, getItemCount stops before that index and this never matches.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final GridImageAdapter.ViewHolder viewHolder, int i) {
        // The add tile shows a fixed icon and hides the delete button; INVISIBLE keeps the space
        // the button would take in the layout.
        if (getItemViewType(i) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.addimg_1x);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = viewHolder.getAdapterPosition();
                    // 位置可能返回-1，此时不处理
                    if (index != RecyclerView.NO_POSITION) {
                        // Passes the position and the current size; removing the entry and
                        // notifying the adapter is left to the listener.
                        mItemClickListener.onItemDelete(index, list.size());
                        DebugUtil.i("delete position:", index + "--->remove after:" + list.size());
                    }
                }
            });

            // Image rows read the list directly at i, which works because the add tile only ever
            // comes after the last image.
            String path = list.get(i).getImgPath();
            ImageLoader.display(context, path, viewHolder.mImg);
            // The row tap listener is attached only if a listener is already set when the row
            // binds, so setOnItemClickListener needs to be called before rows are bound.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because drags and deletions shift rows
                        // after binding.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        }

    }

    /**
     * Receives image taps and delete-button taps; it is set through setOnItemClickListener.
     */
    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(GridImageAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onItemDelete(int position, int len);
    }

}
