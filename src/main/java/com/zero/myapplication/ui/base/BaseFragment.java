/*
 * Gives fragments a template lifecycle: the view comes from a layout id, then the setup hooks run,
 * and the host is kept typed as MyBaseActivity for subclasses to use. Each fragment is also its
 * own click listener, with an empty default.
 */
package com.zero.myapplication.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 所有fragment的基类
 * onCreateView中inflate(getLayout())，onViewCreated中依次：initUI、initListener、initData。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public MyBaseActivity activity;
    /**
     * 由onHiddenChanged记录，ViewPager中的页面由宿主自行设置
     */
    public boolean ishidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MyBaseActivity.
        activity = (MyBaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        initListener();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only show/hide transactions reach onHiddenChanged, so this flag reflects just those.
        ishidden = hidden;
    }

    protected abstract int getLayout();

    protected abstract void initUI(View view);

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void setError(String msg, int type);

    /**
     * 刷新页面，由子类按需重写
     */
    public void setRefresh() {
    }

    @Override
    public void onClick(View v) {
    }
}
