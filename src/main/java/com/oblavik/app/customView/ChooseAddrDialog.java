/*
 * Bottom sheet dialog offering a real address, a virtual address or cancel. Every constructor goes
 * through initView, which inflates the layout once, wires the three options to listener classes
 * that hold this dialog, and stretches the window across the bottom of the screen. Callers
 * register a ChooseAddrTypeListener for the three outcomes.
 */
package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblavik.app.R;
import com.oblavik.app.utils.ViewUtil;

public class ChooseAddrDialog extends Dialog {

    /**
     * Package-private, so other classes in this package can reach the registered callback; it
     * stays null until setChooseAddrTypeListener is called.
     */
    ChooseAddrTypeListener listener;
    private View contentView;

    public ChooseAddrDialog(Context context) {
        this(context, R.style.ChooseAddrDialog);
        initView(context);
    }

    public ChooseAddrDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public ChooseAddrDialog(Context context, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        // initView has already installed a ChooseAddrDialogCancelListener, and a dialog keeps one
        // cancel listener. This wrapper replaces it, calling that internal listener first and then
        // the caller's listener when one was given.
        final DialogInterface.OnCancelListener dialogCancelListener = new ChooseAddrDialogCancelListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogCancelListener.onCancel(dialog);
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    public void setChooseAddrTypeListener(ChooseAddrTypeListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        // The guard keeps one inflated view when initView runs more than once, as with the
        // one-argument constructor.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.dialog_choose_addr, null);
        }

        View cancel = contentView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new ChooseAddrCancelClickListener(this));

        View realAddr = contentView.findViewById(R.id.tv_choose_real_addr);
        realAddr.setOnClickListener(new ChooseAddrRealAddrClickListener(this));

        View virAddr = contentView.findViewById(R.id.tv_choose_vir_addr);
        virAddr.setOnClickListener(new ChooseAddrVirAddrClickListener(this));

        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new ChooseAddrDialogCancelListener(this));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is set in pixels from the screen metrics so the sheet spans the full screen width.
        params.gravity = Gravity.BOTTOM;
        DisplayMetrics metrics = ViewUtil.getScreenMetrics(getContext());
        params.width = metrics.widthPixels;
        getWindow().setAttributes(params);
    }

    public interface ChooseAddrTypeListener {

        public void onChooseRealAddr();

        public void onChooseVirAddr();

        public void onChooseCanceled();
    }


}
