/*
 * Template activity whose onCreate sets the subclass's layout, creates its presenter, then calls
 * initData, so initData can use both the views and the presenter.
 */
package com.priritro.appstore.activity;

import android.os.Bundle;

/**
 * @ClassName: BaseOneActivity
 * @Description: 带Presenter的Activity：布局、Presenter、初始化
 */
public abstract class BaseOneActivity<P> extends BaseActivity {

    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        initData();
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initData();
}
