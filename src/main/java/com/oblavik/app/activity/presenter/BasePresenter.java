package com.oblavik.app.activity.presenter;

import com.oblavik.app.activity.view.MvpView;

/**
 * Base of the presenters: holds the attached view between attachView and detachView. Requests
 * check getMvpView() for null when their reply arrives, since the screen may be gone by then.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    /**
     * The attached view, or null after detachView.
     */
    public V getMvpView() {
        return mMvpView;
    }

    /**
     * Throws MvpViewNotAttachedException when no view is attached.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before requesting data to the Presenter");
        }
    }
}
