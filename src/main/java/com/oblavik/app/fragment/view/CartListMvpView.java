/*
 * Receives from CartListPresenter the cart list, the counts after a selection, and confirmation
 * that invalid items were cleared.
 */
package com.oblavik.app.fragment.view;

import com.oblavik.app.activity.view.MvpView;
import com.oblavik.app.bean.Cart;

import java.util.ArrayList;

public interface CartListMvpView extends MvpView {

    void refreshCartList(ArrayList<Cart> list);

    void checkCartResult(int invalid, int num);

    void cartInvalidResult();

}
