/*
 * Shows the shopping cart tab: a swipe-to-delete list of Cart rows, an edit mode with check-all
 * and batch delete, a running total, and a checkout path. When a user is logged in and the network
 * is up, CartListPresenter supplies the list. Otherwise it comes from the local HomeDb table, and
 * server results are written back into that table so a later offline load shows the same rows. The
 * fragment is both the presenter's view and the adapter's listener, so quantity, selection and tap
 * events come back here and go on to the presenter, the database or another screen. Checkout asks
 * the presenter to check the cart first, then opens payment, sends a verification code or shows a
 * hint dialog.
 */
package com.oblavik.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.activity.PayOrderDetailsActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.UserPhoneVerCodeActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.CartListAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.config.JobExecutor;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.databinding.FragmentCartBinding;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.DeleteRunnable;
import com.oblavik.app.db.HomeDb;
import com.oblavik.app.db.QueryRunnable;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.presenter.CartListPresenter;
import com.oblavik.app.fragment.view.CartListMvpView;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.oblavik.xutils.db.sqlite.Selector;
import com.oblavik.xutils.db.sqlite.WhereBuilder;
import com.oblavik.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CartFragment extends Fragment implements OnClickListener, CartListAdapter.CartListener, CartListMvpView {

    /**
     * Static, like the adapter and the three widgets below, so that the static clearCart can reach
     * them; each fragment that inflates a fresh layout overwrites them.
     */
    private static HomeDb db;
    private FragmentCartBinding mBinding;
    CartListPresenter mPresenter;
    View view;
    private TextView tvBack, tvTitle;
    static CartListAdapter adapter;
    String newhandpid = "151";

    private static TextView tvEdit;
    private static LinearLayout layoutNone;
    private static RelativeLayout layoutCartAll;
    /**
     * Read after the server check to choose between sending a verification code and going straight
     * to payment.
     */
    boolean voiceCode;
    BaseActivity base;
    View decorView;
    /**
     * Keyboard state from the previous layout pass, so the listener acts only when it changes.
     */
    boolean sLastVisiable = false;
    ViewTreeObserver.OnGlobalLayoutListener gListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            boolean visible;
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // Fraction of the window height still visible. The soft keyboard shrinks the visible
            // frame, so a decor height of 1920 with a visible frame of 1100 gives about 0.57 and
            // counts as shown, while 1850 gives about 0.96 and counts as hidden.
            double totalHeight = (r.bottom - r.top) / (double) decorView.getHeight();
            if (totalHeight < 0.8) {
                visible = true;
            } else {
                visible = false;
            }
            // On the shown-to-hidden change, the quantity field the adapter last tracked loses
            // focus, so closing the keyboard also ends editing in that field.
            if (visible != sLastVisiable) {
                EditText focusEt = adapter.focusEt;
                if (!visible && focusEt != null) {
                    if (focusEt.isFocused()) {
                        focusEt.clearFocus();
                        LogUtils.e("最后一个edit去除光标");
                    }
                }
            }
            sLastVisiable = visible;
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<Cart> mList = (ArrayList<Cart>) msg.obj;
            // The stored order is reversed before display, as refreshCartList and deleteGoods also
            // do; a null or empty list skips the reverse, and isHaveGoods then shows the empty
            // layout.
            if (mList != null && mList.size() > 0) {
                Collections.reverse(mList);
            }
            adapter.setList(mList);
            isHaveGoods(mList);
            ((BaseActivity) getActivity()).hideProgressToast();
        }
    };

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment instance and outlives the cached view;
        // onDestroy detaches it and drops it.
        mPresenter = new CartListPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused on later calls, so the bindings, adapter and
        // listeners are set up only once per fragment instance.
        if (view == null) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false);
            view = mBinding.getRoot();
            view.setFocusable(true);
            db = HomeDb.getInstance(getActivity());
            initialView();
        }
        // A reused view may still sit in the container from the previous pass; it is detached
        // first because a view can have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for sendCode and refreshCartList, which call into the hosting activity from
        // callbacks.
        base = ((BaseActivity) getActivity());
    }

    private void initialView() {
        initTitle();
        mBinding.tvGoBuy.setOnClickListener(this);
        mBinding.tvFooterCheckall.setOnClickListener(this);
        // setGoodsNum(0) hides the bottom button, so it is made visible again right after; the
        // button starts in checkout mode.
        setGoodsNum(0, mBinding.tvFooterCheckall);
        mBinding.tvGoBuy.setVisibility(View.VISIBLE);

        layoutCartAll = mBinding.layoutCartAll;
        layoutNone = mBinding.layoutCartNone;
        mBinding.tvNoneToBuy.setOnClickListener(this);
        adapter = new CartListAdapter(getActivity());
        mBinding.lvCart.setAdapter(adapter);
        // Every row gets exactly one swipe item, so the click listener below only handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                // set item width
                openItem.setWidth(ResourceUtils.dip2px(getActivity(), 89));
                // set item title
                openItem.setTitle("删 除");
                // set item title fontsize
                openItem.setTitleSize(20);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        mBinding.lvCart.setMenuCreator(creator);
        mBinding.lvCart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        // The server copy is deleted by cart id only for a logged-in user; the
                        // local row is always deleted by product_id on the JobExecutor thread.
                        if (BaseApplication.getInstance().user != null) {
                            String cartIds = adapter.mList.get(position).getId();
                            mPresenter.delCart(cartIds);
                        }
                        DeleteRunnable delrun = new DeleteRunnable(new Cart()).setWhereBuilder(
                                WhereBuilder.b("product_id", "=", adapter.mList.get(position).getProduct_id()));
                        JobExecutor.getInstance().execute(delrun);
                        // The row leaves the adapter at once instead of waiting for the background
                        // delete, then isHaveGoods refreshes the count, total and tab badge.
                        adapter.mList.remove(position);
                        adapter.notifyDataSetChanged();
                        ArrayList<Cart> mList = (ArrayList<Cart>) adapter.getList();
                        isHaveGoods(mList);
                        openIndex = -1;
                        break;

                    default:
                        break;
                }

                // Returning false lets the list close the swipe menu after the click.
                return false;
            }
        });
        mBinding.lvCart.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
                // Opening a swipe menu closes the keyboard, which in turn lets the layout listener
                // clear focus from the quantity field.
                hideKeyboard(view);
            }

            @Override
            public void onMenuClose(int position) {

            }
        });
        // The fragment receives the adapter's count, buy-number, tap and selection callbacks.
        adapter.setOnCountChangedListener(this);
        // Kept for the keyboard listener, which onResume adds and onPause removes, so it is
        // registered once per visible period.
        decorView = getActivity().getWindow().getDecorView();
    }

    private void initTitle() {
        tvEdit = (TextView) view.findViewById(R.id.right_btn);
        tvEdit.setText("编辑");
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(this);
        tvBack = (TextView) view.findViewById(R.id.left_btn);
        tvTitle = (TextView) view.findViewById(R.id.title_tv);
        tvBack.setVisibility(View.GONE);
        tvTitle.setText("购物车");
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).showProgressToast("正在加载...");
        // The cart reloads on every resume, so changes made on other screens show up; on the local
        // path the handler hides the progress toast.
        initialData();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(gListener);
        super.onResume();
    }

    int openIndex = -1;

    @Override
    public void onPause() {
        openIndex = -1;
        // Leaving while in edit mode, detected by the title button's cancel label, replays a click
        // on it so the list returns in normal mode with no selection.
        if ("取消".equals(tvEdit.getText().toString())) {
            tvEdit.performClick();
        }
        decorView.getViewTreeObserver().removeGlobalOnLayoutListener(gListener);
        super.onPause();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so any view attached to this window works.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Example: num 3 puts the count on a second line; the span from index 2, the line break, to
     * the end draws that line in gray at 13sp. A count of 0 hides the bottom button.
     */
    public void setGoodsNum(int num, TextView textView) {
        String str = "全选\n共选中" + num + "件商品";
        textView.setText(TextViewUtil.setForegroundColorSpanAndSize(str, 2, str.length(), "#888888",
                ResourceUtils.sp2px(getActivity(), 13)));
        if (num > 0) {
            mBinding.tvGoBuy.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvGoBuy.setVisibility(View.GONE);
        }

    }

    private void initialData() {
        // A server load needs both a user and a network, and its result arrives in
        // refreshCartList; otherwise the whole local Cart table is queried on the JobExecutor and
        // delivered to the handler.
        if (BaseApplication.getInstance().user != null && BaseApplication.getInstance().isNetworkAvailable()) {
            mPresenter.getCartList();
        } else {
            QueryRunnable queryran = new QueryRunnable(new Cart()).setSelector(Selector.from(Cart.class)).setHandler(
                    handler);
            JobExecutor.getInstance().execute(queryran);
        }
    }

    /**
     * Static so other code can empty the cart without a fragment reference. It does nothing until
     * some fragment has built the adapter, then wipes the list, the local table and the tab badge.
     */
    public static void clearCart() {
        if (adapter != null) {
            adapter.setList(new ArrayList<Cart>());
            layoutNone.setVisibility(View.VISIBLE);
            layoutCartAll.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            db.delDataAll(new Cart());
            TabHostActivity.setCartCount(0);
        }
    }

    /**
     * The badge shows the number of cart rows, not the sum of their quantities; a null list counts
     * as empty.
     */
    final void isHaveGoods(ArrayList<Cart> list) {
        if (list != null && list.size() != 0) {
            String count = "共" + list.size() + "件商品";
            mBinding.tvCartNum.setText(count);
            calAllPirce(list);
            layoutCartAll.setVisibility(View.VISIBLE);
            layoutNone.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            TabHostActivity mActivity = (TabHostActivity) getActivity();
            mActivity.setCartCount(list.size());
        } else {
            layoutNone.setVisibility(View.VISIBLE);
            layoutCartAll.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            TabHostActivity mActivity = (TabHostActivity) getActivity();
            mActivity.setCartCount(0);
        }
    }

    private void checkCart() {
        // Example: rows with product ids 7 and 9 give "1,1" and "7,9". The trailing comma is
        // removed only when the loop ran, so an empty list sends two empty strings.
        ArrayList<Cart> mList = (ArrayList<Cart>) adapter.getList();
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Reset on every check so an earlier result cannot carry over; any single row with price 2
        // and limit_num 1 sets it.
        voiceCode = false;
        if (mList != null && mList.size() != 0) {
            for (Cart cart : mList) {
                if (Integer.valueOf(cart.getPrice()) == 2 && (cart.getLimit_num() == 1)) {
                    voiceCode = true;
                }
                sb.append("1,");
                sb2.append(cart.getProduct_id() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb2.deleteCharAt(sb2.length() - 1);
        }
        // The presenter answers through checkCartResult.
        mPresenter.checkCart(sb.toString(), sb2.toString());
    }

    final void sendCode(final String phone) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", phone);
        params.put("type", "44");
        // A GET with account and type in the query string. Only errcode 100 leads on: the guide
        // layer is removed and the verification screen opens with the phone and flag 4 under
        // request code 100. Any other errcode shows a toast, and a reply with no errcode does
        // nothing.
        VolleyUtil.get(StringUtil.appendGetUrl(params, HomeConfig.APP_SEND_CODE),
                new VolleyCallback<String>() {

                    @Override
                    public void onSuccess(String str) {
                        try {
                            JSONObject root = new JSONObject(str);
                            if (!root.isNull("errcode")) {
                                int result = root.getInt("errcode");
                                Log.d("cyd", ("errocode" + str));
                                if (result == 100) {
                                    base.removeGuid();
                                    Intent intent = new Intent(getActivity(), UserPhoneVerCodeActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("flag", 4);
                                    startActivityForResult(intent, 100);
                                } else {
                                    Toast.makeText(getActivity(), "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, and the user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sums getNums over every row. Example: rows with 50 and 70 give "总计：120伙购币"; the span from 3
     * to length minus 3 colors just the digits between the three-character prefix and suffix.
     */
    public void calAllPirce(ArrayList<Cart> mList) {
        int priceSum = 0;
        for (int i = 0; i < mList.size(); i++) {
            priceSum += mList.get(i).getNums();
        }
        String priceStr = "总计：" + priceSum + "伙购币";
        mBinding.tvCartAllprice.setText(TextViewUtil.setForegroundColorSpan(priceStr, 3, priceStr.length() - 3,
                "#fe500b"));
    }

    /**
     * Adjusts the shown total without rereading the list, by parsing the number back out of the
     * text calAllPirce wrote. Example: "总计：120伙购币" has length 9, substring(3, 6) is "120", and a
     * buyNum of -2 gives 118. It therefore depends on that exact prefix and suffix.
     */
    public void dealAllPirce(int buyNum) {
        String countStr = mBinding.tvCartAllprice.getText().toString();
        String str = countStr.substring(3, countStr.length() - 3);
        if (!TextUtils.isEmpty(str)) {
            String priceStr = "总计：" + (Integer.parseInt(str) + buyNum) + "伙购币";
            mBinding.tvCartAllprice.setText(TextViewUtil.setForegroundColorSpan(priceStr, 3, priceStr.length() - 3,
                    "#fe500b"));
        }
    }

    boolean isEdit = false;

    @Override
    public void onClick(View v) {
        // Every click closes the keyboard first.
        hideKeyboard(view);
        switch (v.getId()) {
            case R.id.right_btn:
                // Entering edit mode hides the summary row, shows the check-all footer, turns the
                // bottom button into delete and starts the count at 0; a swipe direction of 0
                // switches swiping off.
                if (!isEdit) {
                    openIndex = -1;
                    tvEdit.setText("取消");
                    mBinding.layoutCartNum.setVisibility(View.GONE);
                    mBinding.tvFooterCheckall.setVisibility(View.VISIBLE);
                    mBinding.tvGoBuy.setText("删除");
                    adapter.setEdit(true);
                    setGoodsNum(0, mBinding.tvFooterCheckall);

                    mBinding.lvCart.setSwipeDirection(0);
                } else {
                    // Leaving edit mode clears the selection and sets isCheckAll to false. The
                    // replayed check-all click then takes its unselect branch, shows the
                    // unselected icon and flips isCheckAll back to true for the next session. That
                    // click also hides the button through setGoodsNum(0), so it is shown again
                    // afterwards.
                    tvEdit.setText("编辑");
                    mBinding.layoutCartNum.setVisibility(View.VISIBLE);
                    mBinding.tvFooterCheckall.setVisibility(View.GONE);
                    mBinding.tvGoBuy.setText("去结算>");
                    adapter.setEdit(false);
                    adapter.checkedPos.clear();
                    isCheckAll = false;
                    mBinding.tvFooterCheckall.performClick();
                    mBinding.tvGoBuy.setVisibility(View.VISIBLE);
                    mBinding.lvCart.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
                }
                isEdit = !isEdit;
                break;
            case R.id.tv_go_buy:
                // The button text tells the two modes apart, so this literal must match the label
                // set when leaving edit mode.
                if ("去结算>".equals(mBinding.tvGoBuy.getText().toString())) {
                    // Checkout needs a user; without one the login screen opens under request code
                    // 44.
                    if (BaseApplication.getInstance().user == null) {
                        Intent i = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(i, 44);
                    } else {
                        // The focused quantity field is cleared before the check, as the keyboard
                        // listener also does.
                        if (adapter.focusEt != null) {
                            if (adapter.focusEt.isFocused()) {
                                adapter.focusEt.clearFocus();
                            }
                        }
                        checkCart();
                    }
                } else {
                    // In edit mode the button deletes the selection after a dialog; deleteGoods
                    // runs from the handler passed to setCancelClick, while the handler passed to
                    // setConfirmClick only dismisses.
                    final CustomDialog dialog = ((BaseActivity) getActivity()).backHintDialog(getActivity(),
                            Effectstype.Fadein, null, "确定要删除所选的商品？", 300, "取消", "确定");
                    dialog.setConfirmClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setCancelClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteGoods();
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.tv_footer_checkall:
                // isCheckAll means the next click selects all. Example with three rows and
                // isCheckAll true: the icon shows selected, positions 0, 1 and 2 go into
                // checkedPos, the count shows 3 and the flag turns false. The next click removes
                // them and shows 0.
                setCheckAllBt(isCheckAll);
                if (isCheckAll) {
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        if (!adapter.checkedPos.contains(i)) {
                            adapter.checkedPos.add(i);
                        }
                    }
                    setGoodsNum(adapter.getList().size(), mBinding.tvFooterCheckall);
                } else {
                    if (adapter.getList() != null) {
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            if (adapter.checkedPos.contains(i)) {
                                adapter.checkedPos.remove(i);
                            }
                        }
                    }
                    setGoodsNum(0, mBinding.tvFooterCheckall);
                }
                adapter.notifyDataSetChanged();
                isCheckAll = !isCheckAll;
                break;
            case R.id.tv_none_to_buy:
                // Switches the host to the first tab from the empty-cart layout.
                TabHostActivity mActivity = (TabHostActivity) getActivity();
                mActivity.mTabController.setSelectTab(0);
                break;
        }
    }

    /**
     * Positions in checkedPos index the list as it was before deletion, so every id and product_id
     * is read before the adapter gets a new list.
     */
    final void deleteGoods() {
        Set<Integer> set = adapter.checkedPos;
        if (BaseApplication.getInstance().user != null) {
            String deleteIds = "";
            // The id string keeps a trailing comma, for example "12,15," for two rows.
            for (Integer pos : set) {
                deleteIds += adapter.getList().get(pos).getId();
                deleteIds += ",";
            }
            mPresenter.delCart(deleteIds);
        }
        // When every row is selected, the table and list are emptied in one step. Otherwise each
        // selected product_id is deleted and the list is reread from the table, then reversed as
        // elsewhere. These database calls run on the calling thread, unlike the swipe delete.
        if (set.size() == adapter.getList().size()) {
            adapter.mList.clear();
            db.delDataAll(new Cart());
            adapter.notifyDataSetChanged();
        } else {
            for (Integer pos : set) {
                db.delDataWhere(new Cart(), WhereBuilder.b("product_id", "=",
                        adapter.getList().get(pos.intValue()).getProduct_id()));
            }
            ArrayList<Cart> newCartList = db.queryAllOfWhere(new Cart(), Selector.from(Cart.class));
            if (newCartList != null && newCartList.size() > 0) {
                Collections.reverse(newCartList);
            }
            adapter.setList(newCartList);
        }
        adapter.checkedPos.clear();
        setGoodsNum(adapter.checkedPos.size(), mBinding.tvFooterCheckall);

        ArrayList<Cart> mList = (ArrayList<Cart>) adapter.getList();
        // An emptied cart leaves edit mode by replaying the title button click, then isHaveGoods
        // switches to the empty layout.
        if (mList.size() == 0) {
            tvEdit.performClick();
        }
        isHaveGoods(mList);
    }

    /**
     * True when the next check-all click should select all; a Boolean unboxed wherever it is read.
     */
    Boolean isCheckAll = true;

    /**
     * The parameter shadows the field; true shows the selected image and false the cancel image,
     * with the same padding either way.
     */
    public void setCheckAllBt(boolean isCheckAll) {
        Drawable drawable;
        if (isCheckAll) {
            drawable = getResources().getDrawable(R.drawable.cat_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBinding.tvFooterCheckall.setCompoundDrawables(drawable, null, null, null);
            mBinding.tvFooterCheckall.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.x16));
        } else {
            drawable = getResources().getDrawable(R.drawable.cat_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBinding.tvFooterCheckall.setCompoundDrawables(drawable, null, null, null);
            mBinding.tvFooterCheckall.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.x16));
        }
    }

    /**
     * num is the count from checkCartResult: 1 picks the single-item message, anything else the
     * several-items one.
     */
    private void cartHint(int num) {
        String hintStr;
        if (num == 1) {
            hintStr = "当前商品已售完，是否伙购下一期";
        } else {
            hintStr = "部分商品已售完，是否更新至下一期";
        }
        final CustomDialog dialog = ((BaseActivity) getActivity()).backHintDialog(getActivity(), Effectstype.Fadein,
                null, hintStr, 300, "取消", "确定");
        dialog.setConfirmClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler asks the presenter to handle the invalid items, answered in
                // cartInvalidResult; the other handler goes on to the code or payment step without
                // that call.
                mPresenter.cartInvalid();
                dialog.dismiss();
            }
        }).setCancelClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as checkCartResult, but without the phone-format check.
                if (voiceCode && SystemPreferences.getInt("is_new") == 1) {
                    String phone = BaseApplication.getInstance().user.getPhone();
                    sendCode(phone);
                } else {
                    startActivityForResult(new Intent(getActivity(), PayOrderDetailsActivity.class), 2);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCountChanged(Cart cart, int curCount) {
        // The local copy is updated first and the server only for a logged-in user, so a guest's
        // quantities live only in the local table.
        CartManager.getInstance().updateCart(cart);
        if (BaseApplication.getInstance().user != null) {
            String product_id = cart.getProduct_id();
            mPresenter.changeCartNumForSerVer(product_id, curCount);
        }
    }

    @Override
    public void dealBuyNum(int number) {
        // number is a change to the total, applied to the text already shown.
        dealAllPirce(number);
    }

    @Override
    public void enterGoods(int position) {
        List<Cart> mList = adapter.getList();
        // Positions at or past the end of the list are ignored.
        if (position < mList.size()) {
            if (adapter.focusEt != null) {
                adapter.focusEt.clearFocus();
            }
            Cart cart = mList.get(position);
            String goodsId = cart.getProduct_id();
            Intent goodsInfoIntent = new Intent(getActivity(), GoodsInfoActivity.class);
            goodsInfoIntent.putExtra("goodsId", goodsId);
            goodsInfoIntent.putExtra("status", 0);
            startActivity(goodsInfoIntent);
        }
    }

    @Override
    public void setCartNum() {
        setGoodsNum(adapter.checkedPos.size(), mBinding.tvFooterCheckall);
        isCheckAll = adapter.checkedPos.size() != adapter.getList().size();
        setCheckAllBt(!isCheckAll);
    }

    /**
     * Count from the last checkCartResult, read again by cartInvalidResult.
     */
    int num = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TabHostActivity mActivity = (TabHostActivity) getActivity();
        // Result code 22 switches to tab 0, 33 to tab 3, and 11 reloads the cart for a logged-in
        // user; any other code, including a cancel, does nothing here.
        if (resultCode == 22) {
            mActivity.mTabController.setSelectTab(0);
        } else if (resultCode == 33) {
            mActivity.mTabController.setSelectTab(3);
        } else if (resultCode == 11) {
            if (BaseApplication.getInstance().user != null) {
                mPresenter.getCartList();
            }
        }
    }

    @Override
    public void showProgress(String str) {
        ((BaseActivity) getActivity()).showProgressToast(str);
    }

    @Override
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgressToast();
    }

    @Override
    public void showError(int errorCode, String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshCartList(ArrayList<Cart> list) {
        // A non-empty server list replaces the local table: everything is deleted and each row
        // saved after the reverse, so the offline path in initialData shows the same rows.
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            adapter.setList(list);
            db.delDataAll(new Cart());
            for (int i = 0, len = list.size(); i < len; i++) {
                db.save(list.get(i));
            }
            // The cart guide layer is added only when both preferences allow it.
            if (SystemPreferences.getInt("is_new") == 1 && SystemPreferences.getBoolean("guid")) {
                base.addLayer(R.layout.guid_cart);
            }
        } else {
            // An empty server reply also clears the local table, and isHaveGoods then shows the
            // empty layout.
            db.delDataAll(new Cart());
        }

        isHaveGoods(list);
    }

    @Override
    public void checkCartResult(int result, int num) {
        // Stored for cartInvalidResult, which follows the hint dialog's presenter call.
        this.num = num;
        // A result of 0 proceeds to checkout. A new user whose cart set voiceCode gets a
        // verification code first, but only if the stored phone passes isPhone; otherwise nothing
        // happens. Any other result shows the hint dialog.
        if (result == 0) {
            if (voiceCode && SystemPreferences.getInt("is_new") == 1) {
                String checkPhone = BaseApplication.getInstance().user.getPhone();
                if (checkPhone != null && StringUtil.isPhone(checkPhone)) {
                    sendCode(checkPhone);
                }
            } else {
                startActivityForResult(new Intent(getActivity(), PayOrderDetailsActivity.class), 2);
            }
        } else {
            cartHint(num);
        }
    }

    @Override
    public void cartInvalidResult() {
        // A single invalid item empties the whole cart. Otherwise the cart is reloaded and the
        // payment screen opens at once, under the same request code 2 as the other payment starts.
        if (num == 1) {
            clearCart();
        } else {
            mPresenter.getCartList();
            startActivityForResult(new Intent(getActivity(), PayOrderDetailsActivity.class), 2);
        }
    }
}
