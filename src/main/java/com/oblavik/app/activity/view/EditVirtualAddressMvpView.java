package com.oblavik.app.activity.view;

/**
 * view of edit virtual address
 */
public interface EditVirtualAddressMvpView extends MvpView {
    /**
     * Success callbacks only. Errors and progress come through the methods inherited from MvpView.
     */
    void editSuccess();

    void deleSuccess();
}
