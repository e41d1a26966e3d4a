/*
 * Overlays a loading, empty or error panel, switched by setState, and hides itself entirely in the
 * done state. A new view starts in the loading state. Clicking anywhere on it calls the retry
 * listener, but only while the empty or error panel is showing.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renletra.main.R;

public class StatusView extends LinearLayout implements View.OnClickListener {

    private State state;

    private OnRetryListener retryListener;

    private View emptyView;
    private View loadingView;
    private View errorView;

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's contents to this view so the three panels can be found by id.
        LayoutInflater.from(context).inflate(R.layout.ui_status_view, this);
        emptyView = findViewById(R.id.empty);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        setOnClickListener(this);
        setState(State.ing);
    }

    public void setState(State state) {
        // Each visible state sets all three panels, so whatever done left behind is reset when the
        // view is shown again; done only hides the whole view.
        this.state = state;
        switch (state) {
            case ing:
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case empty:
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case error:
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            case done:
                setVisibility(View.GONE);
                break;
        }
    }

    public enum State {ing, error, done, empty}

    public interface OnRetryListener {
        void onRetry();
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setEmptyView(View empty) {
        // The given view replaces the children of the empty panel only when that panel is a
        // ViewGroup; otherwise the call has no effect.
        if (emptyView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) emptyView;
            viewGroup.removeAllViews();
            viewGroup.addView(empty);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks during loading, or with no listener set, are ignored.
        if ((state == State.error || state == State.empty) && retryListener != null) {
            retryListener.onRetry();
        }
    }

}
