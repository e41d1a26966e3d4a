/*
 * Builds each fragment's view once and caches it in rootView. Later onCreateView calls return that
 * same view after detaching it from its old parent, so initView and initData never run twice.
 * onVisible is triggered from both onHiddenChanged and setUserVisibleHint, which covers fragments
 * switched by show/hide as well as pager pages, but only once the view exists.
 */
package com.renletra.main.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renletra.main.R;
import com.renletra.main.ui.custom.StatusView;

/**
 * Base of the new app's fragments: the fragment's layout (setLayoutResouceId) with a status view
 * over it (hidden until a fragment sets a state), then initView and initData, once: a pager's page
 * that comes back keeps its view. onVisible runs each time the fragment is shown again (shown in
 * its host, or its page selected).
 */
public abstract class BaseFragment extends Fragment {

    protected StatusView mStaView;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // a pager's page comes back: its view (and what initView registered) is kept
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.base_fragment_layout, container, false);
        // The fragment's layout goes in at index 0, before the children that base_fragment_layout
        // already has.
        root.addView(inflater.inflate(setLayoutResouceId(), root, false), 0);
        rootView = root;
        mStaView = findById(R.id.base_status_view);
        mStaView.setState(StatusView.State.done);
        initView();
        initData();
        return root;
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView();

    protected abstract void initData();

    protected void onVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rootView is checked because the hidden state or the visibility hint can change before
        // onCreateView has built the view. In that case onVisible waits for a later change.
        if (!hidden && rootView != null) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers can set this hint before the page's view is created, hence the same rootView
        // check.
        if (isVisibleToUser && rootView != null) {
            onVisible();
        }
    }

    protected BaseActivity getHoldingActivity() {
        // The host must be this package's BaseActivity, or the cast fails.
        return (BaseActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findById(@IdRes int id) {
        // Usable only after onCreateView has set rootView, since earlier calls throw
        // NullPointerException.
        return (T) rootView.findViewById(id);
    }
}
