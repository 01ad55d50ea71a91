package com.oblavik.app.activity.presenter;

import com.oblavik.app.activity.view.MvpView;

/**
 * Presenter的上层
 */
public interface Presenter<V extends MvpView> {

    /**
     * 将 View 层通过 attachView 方法传递进来
     */
    void attachView(V mvpView);

    /**
     * Presenter 所持有的 View 层对象在使用完成后进行释放
     */
    void detachView();


}
