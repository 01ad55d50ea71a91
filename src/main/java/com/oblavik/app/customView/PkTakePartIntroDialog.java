/*
 * Shows a fixed-width introduction dialog whose text describes how a number of codes is split into
 * two ranges. setTotalCodes, called after construction, fills the main text and both range lines
 * through TextViewUtil.formatString string resources. The understand button, back and outside taps
 * cancel it. As in the match intro, any theme argument is ignored in favour of dialog_tran.
 */
package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.utils.TextViewUtil;

public class PkTakePartIntroDialog extends Dialog {

	private TextView littleCodesView ;
	private TextView largeCodesView ;
	private TextView contentText ;

	public PkTakePartIntroDialog(Context context, int theme) {
		super(context, R.style.dialog_tran);
		initView(context);

	}

	public PkTakePartIntroDialog(Context context) {
		super(context, R.style.dialog_tran);
		initView(context);
	}

	public PkTakePartIntroDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	private void initView(Context context) {
		View v	=	View.inflate(context, R.layout.dialog_introduce_pk_takepart, null);
		v.findViewById(R.id.tv_know_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		v.findViewById(R.id.tv_understand).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cancel();
			}
		});
		// Looked up here so the setters below can fill these views at any time after construction.
		littleCodesView = (TextView)v.findViewById(R.id.tv_codes_little);
		largeCodesView = (TextView)v.findViewById(R.id.tv_codes_large);
		contentText = (TextView)v.findViewById(R.id.tv_text);

		setContentView(v);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int)getContext().getResources().getDimension(R.dimen.x630);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Codes start at 10000001 and split at half. With 10 codes the ranges are 10000001–10000005
	 * and 10000006–10000010. With an odd 7, half is 3, so the lower range holds 3 codes and the
	 * upper range holds 4.
	 */
	public void setTotalCodes(int totalCodes){
		contentText.setText(TextViewUtil.formatString(R.string.pk_introduce_takePart_text, totalCodes));
		int half = totalCodes/2 ;
		setLittleCodes(String.valueOf(10000001L), String.valueOf(half+10000001L-1L));
		setLargeCodes(String.valueOf(half+10000001L), String.valueOf(10000001L+totalCodes-1L));
	}
	/**
	 * The two strings are passed as the format arguments of the lower-range text resource;
	 * setLargeCodes does the same for the upper range.
	 */
	public void setLittleCodes(String one,String two){
		littleCodesView.setText(TextViewUtil.formatString(R.string.pk_introduce_takePart_text11,one,two));
	}
	public void setLargeCodes(String one,String two){
		largeCodesView.setText(TextViewUtil.formatString(R.string.pk_introduce_takePart_text12,one,two));
	}

}
