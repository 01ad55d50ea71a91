/*
 * Builds a full-screen password-entry dialog from the dialog_pay_password layout, whose views are
 * filled in by ViewUtils injection in initView. Callers configure it with chained methods that
 * return the same dialog: tint, entry animation and its duration, cancel behaviour, and listeners
 * on the cancel icon and the password grid. When the dialog is shown, the chosen effect animates
 * the main layout. Tapping that layout cancels the dialog when allowed, and dismiss hides the soft
 * input before closing. getInstance keeps one shared dialog and builds a new one whenever it is
 * called with a different context.
 */
package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblavik.app.R;
import com.oblavik.app.anim.BaseEffects;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.customView.gridpasswordview.GridPasswordView;
import com.oblavik.app.utils.ColorUtils;
import com.oblavik.xutils.ViewUtils;
import com.oblavik.xutils.view.annotation.ViewInject;

public class PayPassWordDialog extends Dialog implements
        DialogInterface {

    /**
     * Shared dialog returned by getInstance, paired with the static context field that records
     * which context it was last handed out for.
     */
    private static PayPassWordDialog instance;

    private	final	String	dialogColor	=	"#FFE74C3C";

    /**
     * Null means no entry animation is played when the dialog is shown.
     */
    private Effectstype	effect	=	null;

    /**
     * -1 means the animator keeps its own duration.
     */
    private int	duration	=	-1;

    private View contentView;


    @ViewInject(R.id.parentPanel)
    LinearLayout panel;


    @ViewInject(R.id.main)
    private RelativeLayout mainLayout;

    @ViewInject(R.id.img_cancel)
    private ImageView cancelImage;

    @ViewInject(R.id.gd_password)
    private GridPasswordView passwordView ;

    /**
     * Checked by the main layout's click handler. Both isCancelable and isCancelableOnTouchOutside
     * write it, so whichever of them was called last decides.
     */
    boolean	cancelable = true ;

    //单例使用的上下文对象，为了避免上下文切换时，无法刷新
    private static Context context ;

    public PayPassWordDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public PayPassWordDialog(Context context) {
        super(context);
        initView(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, once the window exists, so match-parent overrides the theme's window
        // size in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * 获得自定义对话框对象
     *
     * @param ccontext
     * @return PayPassWordDialog
     */
    public static PayPassWordDialog getInstance(Context ccontext){
        // instance is tested first, so the static context, still null on the first call, is not
        // dereferenced then. A context that is not equal to the stored one forces a fresh dialog.
        // The test is repeated inside the lock so that two threads do not both build a dialog.
        if(instance == null || !context.equals(ccontext)){
            synchronized(PayPassWordDialog.class){
                if(instance == null || !context.equals(ccontext)){
                    instance = new PayPassWordDialog(ccontext, R.style.dialog_tran);
                }
            }
        }
        // Stored after the check, so the next call compares against the context passed this time.
        context = ccontext ;
        return instance;
    }

    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.dialog_pay_password, null);

        setContentView(contentView);
        // Injection has to follow setContentView and come before the listeners below, because
        // mainLayout and the other annotated fields are only filled when it runs.
        ViewUtils.inject(this,contentView);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if(effect	!=null)	playAnimation(effect);
            }
        });
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(cancelable)	cancel();
            }
        });

    }


    public void clearPassword(){
        passwordView.clearPassword();
    }

    public PayPassWordDialog setCancelClick(View.OnClickListener onClickListener){
        cancelImage.setOnClickListener(onClickListener);
        return this ;
    }
    public PayPassWordDialog setChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener){
        passwordView.setOnPasswordChangedListener(onPasswordChangedListener);
        return this ;
    }


    public void toDefault(){
        // Replaces the panel background with a solid colour. withDialogColor works differently: it
        // tints the existing background drawable through a colour filter.
        panel.setBackgroundColor(Color.parseColor(dialogColor));
    }

    /**
     *	@param colorString	String	"#FF00FF00"
     *	@return	PayPassWordDialog
     */
    public PayPassWordDialog withDialogColor(String colorString){
        panel.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor((colorString))));
        return this ;
    }

    /**
     * 	@param color int Color.RED
     *	@return	PayPassWordDialog
     */
    public PayPassWordDialog withDialogColor(int color){
        panel.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this ;
    }

    public PayPassWordDialog withDuration(int duration){
        this.duration	=	duration;
        return this ;
    }

    public PayPassWordDialog withEffect(Effectstype effect){
        this.effect	=	effect;
        return this ;
    }

    /**
     * 	@param lable boolean
     *	@return	PayPassWordDialog
     */
    public PayPassWordDialog isCancelableOnTouchOutside(boolean lable){
        this.cancelable	=	lable;
        this.setCanceledOnTouchOutside(lable);
        return this ;
    }

    /**
     * 	@param lable boolean
     *	@return	PayPassWordDialog
     */
    public PayPassWordDialog isCancelable(boolean lable){
        this.cancelable	=	lable;
        this.setCancelable(lable);
        return this ;
    }

    @Override
    public void show() {
        super.show();
    }

    private void playAnimation(Effectstype type){

        BaseEffects effect	=	type.getAnimator();
        if(duration	!=	-1){
            // Math.abs makes any other negative value positive, e.g. -300 becomes 300.
            effect.setDuration(Math.abs(duration));
        }
        effect.start(mainLayout);
    }


    @Override
    public void dismiss() {
        // Hides the password grid's soft input before the window is removed.
        passwordView.hideSoftInput();
        super.dismiss();
    }
}
