/*
 * Lets the user edit one profile field chosen by the "flag" extra (1 nickname, 2 QQ number, 3
 * signature), starting from the "txt" extra. onCreate sets up the matching input box and the save
 * button, and onClick validates the input and calls editProfile. The reply arrives in result,
 * which on success hands the new text back through setIntentData and closes the screen.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class EditTxtActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, IHttpResult {
	/**
	 * Single-line box for nickname and QQ. Only nickname mode attaches the weighted filter and the
	 * text watcher.
	 */
	ClearEditText etTxt;
	EditText etTxt2;
	TextView tvFinish, tvHint;
	/**
	 * Caller's original value, which onClick compares against.
	 */
	String txt = "";
	int flag = 0;
	/**
	 * Budget for the nickname filter. A char below 128 costs 1 unit and any other char costs 2.
	 */
	final int maxLen = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_txt);
		etTxt2 = (EditText) findViewById(R.id.et_txt2);
		etTxt = (ClearEditText) findViewById(R.id.et_txt);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		txt = getIntent().getStringExtra("txt");
		flag = getIntent().getIntExtra("flag", 0);
		String title = "";
		switch (flag) {
		case 1:
			etTxt.setVisibility(View.VISIBLE);
			title = "修改昵称";
			etTxt.setFilters(new InputFilter[] { filter });
			tvHint.setText("昵称长度为2-20字符，由汉字、字母、数字及下划线组成");
			etTxt.addTextChangedListener(this);
			tvHint.setVisibility(View.VISIBLE);
			// The placeholder "未填写" marks an unset value, so the box is left empty instead.
			if (!TextUtils.isEmpty(txt)) {
				if ("未填写".equals(txt)) {
					etTxt.setText("");
					break;
				}
				etTxt.setText(txt);
			}
			break;
		case 2:
			etTxt.setVisibility(View.VISIBLE);
			title = "修改QQ";
			etTxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			etTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (!TextUtils.isEmpty(txt) && !"未填写".equals(txt)) {
				etTxt.setText(txt);
			}
			break;
		case 3:
			etTxt2.setVisibility(View.VISIBLE);
			title = "修改签名";
			etTxt2.setHint("输入个性签名，让人更了解你");
			etTxt2.setEms(5);
			// The signature box gets a fixed height from the y462 dimension and top-left gravity,
			// so multi-line text starts at the corner.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.y462));
			etTxt2.setPadding(20, 20, 20, 20);
			etTxt2.setLayoutParams(layoutParams);
			etTxt2.setGravity(Gravity.TOP + Gravity.LEFT);
			etTxt2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
			if (!TextUtils.isEmpty(txt)) {
				if ("未填写".equals(txt)) {
					etTxt2.setText("");
					break;
				}
				etTxt2.setText(txt);
			}
			break;
		}
		tvFinish = loadTitleBar(true, title, "保存");
		tvFinish.setOnClickListener(this);
	}

	/**
	 * Totals the existing text, then accepts source chars while the sum stays within maxLen,
	 * dropping the char that crosses it. Example: 19 existing ASCII chars plus a typed "中" makes
	 * 21, so sindex falls from 1 to 0 and nothing is inserted. With 18 existing chars, "ab" makes
	 * exactly 20 and both chars are kept.
	 */
	InputFilter filter = new InputFilter() {
		/**
		 * 重写filter函数
		 * 
		 * @param dest
		 *            输入框内原有的内容
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			int dindex = 0;
			int count = 0;
			// 为原有内容的长度，一个汉字为一个字符，两个字节
			while (count <= maxLen && dindex < dest.length()) {
				char c = dest.charAt(dindex++);
				// 一个字母为一个字符，一个字节
				if (c < 128) {
					count = count + 1;
				} else {
					count = count + 2;
				}
			}

			if (count > maxLen) {
				return dest.subSequence(0, dindex - 1);
			}

			int sindex = 0;
			// 添加的内容
			while (count <= maxLen && sindex < source.length()) {
				char c = source.charAt(sindex++);
				if (c < 128) {
					count = count + 1;
				} else {
					count = count + 2;
				}
			}

			if (count > maxLen) {
				sindex--;
			}

			// 返回添加的内容
			return source.subSequence(0, sindex);
		}
	};

	@Override
	public void onClick(View v) {
		String str = "";
		switch (flag) {
		case 1:
		case 2:
			str = etTxt.getText().toString();
			break;
		case 3:
			str = etTxt2.getText().toString();
			break;
		}
		if (txt.equals(str)) {
			finish();
		} else {
			switch (flag) {
			case 1:
				// Counts plain chars, not weighted units, so ten Chinese characters count as 10
				// here.
				if (str.length() >= 2 && str.length() <= 20) {
					if (str.contains(" ")) {
						Toast.makeText(getApplicationContext(), "不能包含空格",
								Toast.LENGTH_SHORT).show();
					} else {
						editProfile(str, "", "");
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"您输入的字符长度不对，请重新输入", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				// An empty value is sent, so the QQ number can be cleared. Otherwise at least 5
				// digits are required, and onCreate caps the length at 11.
				if (TextUtils.isEmpty(str) || str.length() >= 5) {
					editProfile("", str, "");
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的QQ号码",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				editProfile("", "", str);
				break;
			}
		}
	}

	/**
	 * Fills every profile key, leaving all but the edited field as empty strings, and adds the
	 * stored token. The answer comes back to result, which hides the progress toast shown here.
	 */
	private void editProfile(String nickname, String qq, String intor) {
		showProgressToast("正在提交...");
		IInfo iInfo = new InfoImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("backup_phone", "");
		params.put("sex", "");
		params.put("birthday", "");
		params.put("constellation", "");
		params.put("now_province", "");
		params.put("now_city", "");
		params.put("old_province", "");
		params.put("old_city", "");
		params.put("qq", qq);
		params.put("monthly_income", "");
		params.put("intro", intor);
		params.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iInfo.editProfile(params, this);
	}

	@Override
	public void afterTextChanged(Editable e) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Calling setText with the stripped text fires this method again. That second pass finds
		// nothing to strip, so it stops. The caret is then moved to the end of the text.
		String txt = etTxt.getText().toString();
		String s = StringUtil.stringFilter(txt);
		if (!txt.equals(s)) {
			etTxt.setText(s);
		}
		etTxt.setSelection(etTxt.length());
	}

	@Override
	public void result(Object... obj) {
		boolean result = (Boolean) obj[0];
		if (result) {
			Map<String, Object> params = (Map<String, Object>) obj[2];
			if (params != null && params.size() != 0) {
				boolean isSuc = (Boolean) params.get("isSuc");
				if (isSuc) {
					switch (flag) {
					case 1:
						setIntentData(1, etTxt.getText().toString());
						break;
					case 2:
						setIntentData(2, etTxt.getText().toString());
						break;
					case 3:
						setIntentData(3, etTxt2.getText().toString());
						break;
					}
				}
				String msg = (String) params.get("msg");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// With no network, the generic network error string replaces the returned message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext,
						R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String errorMsg = (String) obj[2];
				Toast.makeText(mContext, "" + errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Runs on every path, closing the toast opened by editProfile.
		hideProgressToast();
	}

	/**
	 * The result code is the mode number, so the caller can tell which field the returned "txt"
	 * belongs to.
	 */
	private void setIntentData(int re, String txt) {
		Intent intent = new Intent().putExtra("txt", txt);
		setResult(re, intent);
		finish();
	}
}
