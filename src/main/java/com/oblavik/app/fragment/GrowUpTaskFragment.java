/*
 * Shows the growth tasks for one level, passed in as the "status" argument, together with a list
 * of description lines and a header image. Data loads once when the view is first created, and
 * reply method 1 fills both adapters and the image. A task button calls receiveReward: a status-0
 * task at level 2 opens the recharge screen, and coming back from it reloads. Any other status
 * sends a claim, whose reply comes back through result as method 3, with index pointing at the
 * claimed row so that row can be updated and a reward dialog shown.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GrowUpTaskActivity;
import com.oblavik.app.activity.MyAccountRechargeActivity;
import com.oblavik.app.adapter.GrowUpTaskAdapter;
import com.oblavik.app.adapter.SignBoardContentAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.bean.GrowUpTaskBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.db.SystemPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 成长任务界面
 * @ClassName GrowUpTaskFragment.java
 */
public class GrowUpTaskFragment extends Fragment implements GrowUpTaskAdapter.IClick,
        IHttpResult {

    private View view;
    /**
     * Row of the task being claimed, read when the claim reply arrives.
     */
    private int index;
    private Activity mActivity;
    private String status;
    private ListView mLvNewTask;
    private ListView mLvSign;
    private ImageView mImg;
    private GrowUpTaskAdapter adapter;
    private SignBoardContentAdapter contentAdapter;

    public static GrowUpTaskFragment newInstance(String status) {
        GrowUpTaskFragment fragment = new GrowUpTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance so that its arguments hold "status".
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and the data fetched only on the first call; later calls reuse the
        // view after detaching it from its old parent.
        if (view == null) {
            mActivity = getActivity();
            view = inflater.inflate(R.layout.fragment_grow_up_task, container,
                    false);
            initialView();
            ((BaseActivity) mActivity).showProgressToast("");
            getData();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initialView() {
        mImg = (ImageView) view.findViewById(R.id.task_img);
        mLvNewTask = (ListView) view.findViewById(R.id.lv_grow_up_task);
        adapter = new GrowUpTaskAdapter(mActivity);
        adapter.adapterClick(this);
        mLvNewTask.setAdapter(adapter);
        mLvSign = (ListView) view.findViewById(R.id.lv_sign_board);
        contentAdapter = new SignBoardContentAdapter(mActivity, 3);
        mLvSign.setAdapter(contentAdapter);
    }

    private void getData() {
        IActive active = new ActiveImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        // "level" comes from the fragment's status argument and "token" is the stored login token.
        params.put("type", "3");
        params.put("level", status);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        active.getGrowUpTaskList(params, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... object) {
        boolean isSuccess = (Boolean) object[0];
        if (isSuccess) {
            int method = (Integer) object[1];
            Map<String, Object> result = (Map<String, Object>) object[2];
            switch (method) {
                case 1:
                    // Method 1 reply: "list" holds the tasks, "desc" the description lines and
                    // "img" the header image URL, shown with a default picture as placeholder.
                    if (result == null || (result.size() == 0))
                        break;
                    ArrayList<GrowUpTaskBean> list = (ArrayList<GrowUpTaskBean>) result
                            .get("list");
                    adapter.setList(list);
                    List desc = (List) result.get("desc");
                    contentAdapter.setList(desc);
                    String imgUrl = (String) result.get("img");
                    ImageLoader.getInstance().displayImage(imgUrl, mImg,
                            BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info));
                    break;
                case 3:
                    if (result == null || (result.size() == 0))
                        break;
                    // isCheck true means the claim was accepted. The row's award_type is read
                    // before the row is replaced, so the dialog matches the task that was claimed.
                    // isAdded guards bombBox, which calls getResources and needs an attached
                    // fragment.
                    boolean isCheck = (Boolean) result.get("isCheck");
                    if (isCheck) {
                        GrowUpTaskBean bean = (GrowUpTaskBean) adapter.getList().get(index);
                        if (isAdded()) {
                            bombBox(bean.award_type);
                        }
                        GrowUpTaskBean b = (GrowUpTaskBean) result.get("list");
                        if (b != null) {
                            // An updated task in the reply replaces the row; without one, the
                            // row's status is set to 2 locally.
                            adapter.getList().set(index, b);
                        } else {
                            ((GrowUpTaskBean) adapter.getList().get(index)).status = 2;
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        String message = (String) result.get("msg");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(mActivity, "" + message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } else {
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mActivity,
                        R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String result = (String) object[2];
                Toast.makeText(mActivity, "" + result, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        ((GrowUpTaskActivity) mActivity).hideProgress();
    }

    @Override
    public void receiveReward(int position) {
        // A status-0 task leads to recharge only at level 2; status 0 at other levels does
        // nothing. Any non-zero status sends a claim.
        GrowUpTaskBean bean = (GrowUpTaskBean) adapter.getList().get(position);
        if (bean.status == 0) {// 进入充值
            if (bean.level == 2) {
                Intent intent = new Intent(mActivity,
                        MyAccountRechargeActivity.class);
                startActivityForResult(intent, 1);
            }
        } else { // 可领取
            IActive active = new ActiveImpl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("task_id", bean.task_id);
            params.put("token",
                    SystemPreferences.getString(HomeConfig.KEY_TOKEN));
            final int pos = position;
            active.receiveReward(params, new IHttpResult() {
                @Override
                public void result(Object... object) {
                    // The callback restores the row captured for this claim, so its reply updates
                    // that row even if another claim set index in the meantime.
                    index = pos;
                    GrowUpTaskFragment.this.result(object);
                }
            });
            index = position;
        }
    }

    // 重新刷新当前界面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the recharge screen. The list reloads on return whatever the result
        // code is.
        if (requestCode == 1) {
            getData();
        }
    }

    public void bombBox(int type) {
        String text = null;
        // award_type 1, 2 and 3 each pick a hint for where to find the reward; any other type
        // leaves the third line's text null.
        switch (type) {
            case 1:
                text = "进入“我的橙果”＞“我的福分”＞查收";
                break;
            case 2:
                text = "进入“我的橙果”＞“账户明细”＞查收";
                break;
            case 3:
                text = "进入“我的橙果”＞“我的红包”＞查收";
                break;
        }
        final CustomDialog instance = CustomDialog.getInstance(mActivity);
        View view = View.inflate(mActivity, R.layout.popwindow_reward_check,
                null);
        instance.hideHorLine();
        // No title, no message and empty button texts. All visible content comes from the inflated
        // custom view. The dialog fades in over 300 ms and cannot be closed by touching outside
        // it.
        instance.withTitle(null)
                .withDividerColor(
                        getResources().getColor(R.color.light_gray))
                .withMessage(null)
                .withMessageColor(
                        getResources().getColor(R.color.new_text_666666))
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false).withDuration(300)
                .withEffect(Effectstype.Fadein).withButton1Text("")
                .withButton2Text("").setCustomView(view, mActivity).show();
        // The views are looked up in the inflated layout after show; both the image and the button
        // only dismiss the dialog.
        TextView tv1 = (TextView) view
                .findViewById(R.id.tv_popwindow_transfer_title);
        TextView tv2 = (TextView) view
                .findViewById(R.id.tv_popwindow_transfer_prompt);
        TextView tv3 = (TextView) view
                .findViewById(R.id.tv_popwindow_transfer_prompt2);
        Button button = (Button) view
                .findViewById(R.id.btn_popwindow_transfer);
        ImageView img = (ImageView) view.findViewById(R.id.btn_pick_photo);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.dismiss();
            }
        });
        tv1.setText("领取奖励");
        tv2.setText("恭喜您，领取成功");
        tv3.setText(text);
    }

}
