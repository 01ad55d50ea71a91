/*
 * Shows a full-width sheet at the bottom of the screen for picking one of two account kinds and
 * reports the outcome to a SelectAccoListener. Each account button calls its listener method and
 * then cancel(). Because cancel also runs the cancel listener, a pick is followed by
 * onChooseCanceled. The cancel button, back and outside taps produce only onChooseCanceled. Every
 * callback is skipped while no listener is set.
 */
package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblavik.app.R;
import com.oblavik.app.utils.ViewUtil;

public class SelectAccoDialog extends Dialog {

    public SelectAccoDialog(Context context, int theme) {
        super(context, theme);
        initView(context);

    }

    public SelectAccoDialog(Context context) {
        // The delegated constructor already runs initView. This second call keeps the inflated
        // view because of the null check, and only sets the listeners and window attributes again.
        this(context, R.style.ChooseAddrDialog);
        initView(context);
    }

    public SelectAccoDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        // Uses the platform default theme, not ChooseAddrDialog.
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public void setSelectAccoListener(SelectAccoListener selectAccoListener){
        this.selectAccoListener = selectAccoListener ;
    }

    SelectAccoListener  selectAccoListener ;

    private View contentView ;
    private void initView(Context context) {
        // Inflates only once per dialog, so repeated initView calls share one view tree.
        if(contentView==null) contentView = View.inflate(context, R.layout.dialog_select_acco, null);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        contentView.findViewById(R.id.tv_select_alipay_acco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectAccoListener!=null)selectAccoListener.onSelectAlipay();
                // Cancelling here also fires the cancel listener set below, so the listener sees
                // onSelectAlipay and then onChooseCanceled; the other account button behaves the
                // same way.
                cancel();
            }
        });
        contentView.findViewById(R.id.tv_select_wechat_acco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectAccoListener!=null)selectAccoListener.onSelectWechat();
                cancel();
            }
        });

        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(selectAccoListener!=null)selectAccoListener.onChooseCanceled();
            }
        });
        // Bottom gravity combined with the full screen width in pixels makes the window sit as a
        // sheet along the lower edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM ;
        lp.width = ViewUtil.getScreenMetrics(getContext()).widthPixels ;
        getWindow().setAttributes(lp);
    }

    public interface SelectAccoListener{
        /**
         * 取消选择
         */
        public void onChooseCanceled();

        /**
         * 选择了支付宝账户
         */
        public void onSelectAlipay();

        /**
         * 选择了微信账户
         */
        public void onSelectWechat();
    }
}
