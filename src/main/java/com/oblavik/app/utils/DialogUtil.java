/*
 * Dialog helpers: null-tolerant show, dismiss and showing checks, plus a lucky-code dialog. That
 * dialog lists each CodeModel's codes in a RecyclerView under a count of all codes. It is
 * cancelable, fills the screen width, and is already shown when returned.
 */
package com.oblavik.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.LuckyCodeAdapter;
import com.oblavik.app.bean.CodeModel;

import java.util.List;

/**
 * 对话框工具类
 *
 */
public class DialogUtil {

	private DialogUtil() {
	}

	public static boolean isShowing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void show(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static Dialog showLuckyCode(Context context, List<CodeModel> list) {
		Dialog dialog = new Dialog(context, R.style.dialog_custom);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_luckycode);

		//设置参与人次
		TextView tvPartinCount = (TextView) dialog.findViewById(R.id.tv_participate_count);
		// Sums codes across models, so models holding 3 and 2 codes give 5. A list that
		// CommonUtil.isEmpty judges empty gives 0.
		int partinCount = 0;
		if(!CommonUtil.isEmpty(list)){
			for(CodeModel model : list){
				partinCount+=model.codes.size();
			}
		}
		tvPartinCount.setText(TextViewUtil.formatString(context, R.string.dialog_participate_count, partinCount));
		ImageButton btnDismiss = (ImageButton) dialog.findViewById(R.id.dismiss);
		btnDismiss.setOnClickListener(new DismissClickListener(dialog));

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams mParams = mWindow
				.getAttributes();
		// Window attributes are written back so the dialog spans the full width and is only as
		// tall as its content.
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(mParams);
		dialog.show();
		// The list is bound after show(), and the adapter receives the same list, which may be
		// null or empty.
		RecyclerView lucykCodeList = (RecyclerView) dialog.findViewById(R.id.list);
		lucykCodeList.setLayoutManager(new LinearLayoutManager(context));
		lucykCodeList.setAdapter(new LuckyCodeAdapter(list));
		return dialog;
	}
}
