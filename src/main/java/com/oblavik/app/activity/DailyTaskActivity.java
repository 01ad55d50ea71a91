/*
 * Shows the daily task screen: a task list, a list of description lines and a header image, all
 * filled from one task-list request, with an offline page whose button retries. The list request
 * and each reward claim both answer through result, which switches on the integer in args[1]: 1
 * fills the screen, 3 handles a claim for the row stored in index. Taps on a row reach
 * receiveReward, which by the row's status either starts the task's action or sends a claim
 * request.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.DailyTaskAdapter;
import com.oblavik.app.adapter.SignBoardContentAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.bean.GrowUpTaskBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.db.SystemPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTaskActivity extends BaseActivity implements DailyTaskAdapter.IClick, IHttpResult {

	private ListView mLvNewTask;
	private DailyTaskAdapter adapter;
	private ListView mLvSign;
	private SignBoardContentAdapter contentAdapter;
	private RelativeLayout mNoNetPage;
	private ScrollView box;
	private ImageView mImg;
	/**
	 * Position of the row last acted on; result's claim branch and ShareSuccess both read it, so
	 * it must be set before either runs.
	 */
	private int index;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_task);

		loadTitleBar(true, "日常任务", null);
		initialView();
		afreshData();
	}

	private void initialView() {
		mImg = (ImageView) findViewById(R.id.task_img);
		mLvNewTask = (ListView) findViewById(R.id.lv_daily_task);
		adapter = new DailyTaskAdapter(this);
		adapter.adapterClick(this);
		mLvNewTask.setAdapter(adapter);
		mLvSign = (ListView) findViewById(R.id.lv_sign_board);
		contentAdapter = new SignBoardContentAdapter(this, 3);
		mLvSign.setAdapter(contentAdapter);
		box = (ScrollView) findViewById(R.id.new_daily_box);

		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		Button mRefreshBtn = (Button) findViewById(R.id.no_net_btn);
		mRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afreshData();
			}
		});
	}

	/**
	 * Used for the first load and the retry button. Offline, the content box is hidden and stays
	 * hidden until a list result arrives; online, the loading toast shown here is hidden again at
	 * the end of result.
	 */
	final void afreshData() {
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			box.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			showProgressToast("正在加载...");
			initialData();
		}
	}

	/**
	 * Sends the fixed type parameter and the stored login token; the answer comes back to result
	 * on this activity.
	 */
	private void initialData() {
		final IActive iActive = new ActiveImpl();
		final HashMap<String, String> params = new HashMap<>();
		params.put("type", "2");
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iActive.getGrowUpTaskList(params, this);
	}


	/**
	 * args[0] is the success flag. On success args[1] picks the branch and args[2] is a map of
	 * fields; on failure args[2] is read as the error text. Other type values only hide the
	 * loading toast, which runs on every path.
	 */
	@Override
	public void result(Object... args) {
		boolean isSuccess = (boolean) args[0];
		if (isSuccess) {
			int type = (int) args[1];
			Map<String, Object> map = (Map<String, Object>) args[2];
			switch (type) {
				case 1:
					if (map != null && map.size() != 0) {
						ArrayList<GrowUpTaskBean> list = (ArrayList<GrowUpTaskBean>) map.get("list");
						adapter.setList(list);
						List<String> desc = (List<String>) map.get("desc");
						contentAdapter.setList(desc);

						String img = (String) map.get("img");
						// Cached in memory and on disk and decoded as RGB_565, two bytes per pixel
						// instead of four, with the default drawable shown while loading and on
						// failure.
						ImageLoader.getInstance().displayImage(img, mImg, new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.ic_default_info)
								.showImageOnFail(R.drawable.ic_default_info)
								.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build());
						box.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					if (map != null && map.size() != 0) {
						// A true isCheck marks the stored row as status 2. The dialog is skipped
						// if the activity is finishing, but the status update still happens.
						boolean isCheck = (Boolean) map.get("isCheck");
						if (isCheck) {
							GrowUpTaskBean bean = (GrowUpTaskBean) adapter.getList().get(index);
							if (!isFinishing()) {
								bombBox(bean.award_type);
							}
							bean.status = 2;
							adapter.notifyDataSetChanged();
						} else {
							String msg = (String) map.get("msg");
							if (!TextUtils.isEmpty(msg)) {
								Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
			}
		} else {
			// The network is checked again so an offline device gets the fixed network-error text
			// rather than the server message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) args[2];
				Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
			}
		}
		((BaseActivity) mContext).hideProgressToast();
	}


	/**
	 * Status 0 means the task is still to be done: task "8" stores the row and opens the share
	 * board, task "9" goes back to the tab screen, and any other task id does nothing. Any other
	 * status sends a claim whose answer reaches result's type-3 branch.
	 */
	@Override
	public void receiveReward(int index) {
		GrowUpTaskBean bean = (GrowUpTaskBean) adapter.getList().get(index);
		if (bean.status == 0) {
			switch (bean.task_id) {
				case "8":
					this.index = index;
					shareBox();
					break;
				case "9":
					Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("index", 0);
					startActivity(intent);
					break;
			}
		} else {
			final IActive iActive = new ActiveImpl();
			final HashMap<String, String> params = new HashMap<>();
			params.put("task_id", bean.task_id);
			params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			iActive.receiveReward(params, new IHttpResult() {
				@Override
				public void result(Object... object) {
					// Restores the captured row before delegating, so result marks the row this
					// claim was for even if another tap changed index meanwhile.
					DailyTaskActivity.this.index = index;
					DailyTaskActivity.this.result(object);
				}
			});
			this.index = index;
		}
	}


	public void shareBox() {

		//设置友盟分享
		String url = HomeConfig.default_SHARE_URL;
		String text = getResources().getString(R.string.daily_share_content);
		String title = getResources().getString(R.string.daily_share_title);
		String image = HomeConfig.SHARE_ICON;

		final UmengCustomShareBoard umengCustomShareBoard = new UmengCustomShareBoard(this);
		//显示分享dialog
		umengCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		//分享数据
		umengCustomShareBoard.setShareContent(text, title, url, image, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only forwarded when an Intent came back; exceptions from the share SDK are printed, not
		// thrown.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Example: sharing from row 2 sets index to 2; here row 2 becomes status 1, so its next tap
	 * sends a claim instead of reopening the share board.
	 */
	public void ShareSuccess() {
		GrowUpTaskBean bean = (GrowUpTaskBean) adapter.getList().get(index);
		bean.status = 1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * awardType 1, 2 or 3 picks where the reward can be found; any other value leaves msg null for
	 * the third line.
	 */
	public void bombBox(int awardType) {
		String msg = null;
		switch (awardType) {
			case 1:
				msg = "进入“我的伙购”＞“我的福分”＞查收";
				break;
			case 2:
				msg = "进入“我的伙购”＞“账户明细”＞查收";
				break;
			case 3:
				msg = "进入“我的伙购”＞“我的红包”＞查收";
				break;
		}


		final CustomDialog dialog = CustomDialog.getInstance(this);
		View customView = View.inflate(mContext, R.layout.popwindow_reward_check, null);
		dialog.hideHorLine();
		dialog
				.withTitle(null)
				.withDividerColor(getResources().getColor(R.color.light_gray))
				.withMessage(null)
				.withMessageColor(getResources().getColor(R.color.new_text_666666))
				.withDialogColor(getResources().getColor(R.color.white))
				.isCancelableOnTouchOutside(false)
				.withDuration(300)
				.withEffect(Effectstype.Fadein)
				.withButton1Text("")
				.withButton2Text("")
				.setCustomView(customView, this)
				.show();
		// Found after show in the view inflated above; the close icon and the button both only
		// dismiss the dialog.
		TextView tv_title = (TextView) customView.findViewById(R.id.tv_popwindow_transfer_title);
		TextView tv_prompt = (TextView) customView.findViewById(R.id.tv_popwindow_transfer_prompt);
		TextView tv_prompt2 = (TextView) customView.findViewById(R.id.tv_popwindow_transfer_prompt2);
		Button btn_reward = (Button) customView.findViewById(R.id.btn_popwindow_transfer);
		ImageView iv_close = (ImageView) customView.findViewById(R.id.btn_pick_photo);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_title.setText("领取奖励");
		tv_prompt.setText("恭喜您，领取成功");
		tv_prompt2.setText(msg);

	}

}
