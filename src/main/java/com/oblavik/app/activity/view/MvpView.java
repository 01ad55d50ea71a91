package com.oblavik.app.activity.view;

/**
 * base of mvp view
 */
public interface MvpView {

    /**
     * Base contract for every screen view in this package. Presenters report progress and errors
     * through these methods.
     */
    void showProgress(String msg);

    void hideProgress();

    /**
     * errorCode goes with msg so a view can react to specific codes, not only show the text.
     */
    void showError(int errorCode, String msg);

}
