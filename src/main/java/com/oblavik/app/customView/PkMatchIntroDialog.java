/*
 * Shows a fixed-width introduction dialog for the dialog_introduce_pk_match layout. One button
 * opens HelpActivity and another cancels, and back or an outside tap also closes it. The first two
 * constructors ignore any theme argument and always use dialog_tran, while the third uses the
 * platform default theme.
 */
package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblavik.app.R;
import com.oblavik.app.activity.HelpActivity;

public class PkMatchIntroDialog extends Dialog {

	public PkMatchIntroDialog(Context context, int theme) {
		super(context, R.style.dialog_tran);
		initView(context);

	}

	public PkMatchIntroDialog(Context context) {
		super(context, R.style.dialog_tran);
		initView(context);
	}

	public PkMatchIntroDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	private void initView(Context context) {
		View v	=	View.inflate(context, R.layout.dialog_introduce_pk_match, null);
		setContentView(v);
		// Uses getContext rather than the constructor argument, since the listener runs later when
		// the dialog is tapped.
		v.findViewById(R.id.tv_learn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpActivity.invoke(getContext());
			}
		});
		v.findViewById(R.id.tv_understand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width comes from the x630 dimension resource, while the height follows the content.
		lp.width = (int)getContext().getResources().getDimension(R.dimen.x630);
		dialogWindow.setAttributes(lp);
	}

}
