/*
 * Adds a good to the cart and flies its picture toward the cart. Each add lazily attaches a
 * transparent full-window layer to the decor view. It then places a 90dp image at the start point
 * and animates it to the end point while it rotates and shrinks. Sold-out goods only get a toast.
 * isClean asks the next add to empty the layer first, and clean() empties the layer and drops the
 * activity.
 */
package com.oblavik.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.db.CartManager;
import com.oblavik.xutils.util.LogUtils;

public class AddCartAnimHelper {
    
    private int animDuration=800;
    private Activity activity;

    /** 动画播放的数目 */
    int animCount = 0;
    /** 动画层 */
    FrameLayout animLayer;
    
    /**
     * When true, the next doAnim empties the animation layer before adding. A failure there leaves
     * it true, so the following call tries again.
     */
    boolean isClean=false;

    public AddCartAnimHelper(Activity context) {
        
        this.activity=context;
        
        
    }

    /**
     * @param drawable
     *            要移动的图片
     * @param start_location
     *            开始的坐标
     * @param end_location
     *            结束的坐标
     */
    public void doAnim(Drawable drawable, int[] start_location,int[] end_location,AllGoods good) {
        
        // A left count of zero means the good is full. It is not added; a toast shows instead, and
        // a GoodsInfoActivity also gets message 1 on its handler.
        if (good.getLeft_num()==0) {
            
            //已售完
            Toast.makeText(activity, "该商品已满人次", Toast.LENGTH_SHORT).show();
            if (activity instanceof GoodsInfoActivity) {
                
                

            ((GoodsInfoActivity)activity).handler.sendEmptyMessage(1);
            
            }
        }else{
            
        

        if (animLayer==null) {
            animLayer=createAnimLayer();
        }

        LogUtils.e("isClean doAnim");
        if (!this.isClean) {
            
            CartManager.getInstance().addToCart(good);       
            flyAnimation(drawable,start_location,end_location,good);
        }else {
            LogUtils.e("isClean try-catch");
            try {
                LogUtils.e("isClean try");
                
                // Drops every image view that earlier flights left in the layer before the new one
                // is added.
                this.animLayer.removeAllViews();
                this.isClean=false;
                
                CartManager.getInstance().addToCart(good);
                flyAnimation(drawable,start_location,end_location,good);
            } catch (Exception e) {
                LogUtils.e("isClean catch");
                e.printStackTrace();
                // Any exception from clearing, the cart add or the animation keeps isClean set, so
                // the next call retries the clearing.
                this.isClean=true;
            }finally {
                LogUtils.e("isClean finally");
            }

        }

        
        }
        

    }



    @SuppressLint("NewApi")
	private void flyAnimation(Drawable drawable ,int[] start_location,int[] end_location,AllGoods good) {

        // Offset from start to end, with 20 extra pixels to the right. For start (100, 300) and
        // end (600, 50), the image moves 520 right and 250 up.
        int rlt=end_location[0]-start_location[0]+20;
        int tlt=end_location[1]-start_location[1];
        TranslateAnimation animation_fly = new TranslateAnimation(0, rlt, 0,
                tlt);
        RotateAnimation animation_rotate = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Shrinks from 1.5 times to nothing around a point a tenth of the way into the view, so it
        // collapses toward its top-left corner.
        ScaleAnimation animation_scale = new ScaleAnimation(1.5f, 0.0f, 1.5f,
                0.0f, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        animation_scale.setDuration(animDuration);
        animation_scale.setFillAfter(true);

        animation_rotate.setDuration(animDuration);
        animation_fly.setDuration(animDuration);
        AnimationSet set = new AnimationSet(true);
        // fillAfter keeps the finished view at its shrunk end state instead of snapping back to
        // full size at the start point.
        set.setFillAfter(true);
        set.addAnimation(animation_rotate);
        set.addAnimation(animation_scale);
        set.addAnimation(animation_fly);
        set.setAnimationListener(new AnimCountListener(this));
        
        // 绘制图片
        ImageView view=new ImageView(activity);
        view.setImageDrawable(drawable);

        View imgView = placeAnimView(animLayer,view,
                start_location);
        imgView.setAlpha(0.6f);
        imgView.startAnimation(set);
    }

    /** 创建动画层 */
    private FrameLayout createAnimLayer() {
        // The layer sits on the decor view, so margins and the start and end locations are
        // measured from its top-left corner, and the layer is drawn over the activity content.
        ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView();
        FrameLayout animLayer = new FrameLayout(this.activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lp);
        animLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayer);
            return animLayer;
    }

    private View placeAnimView(ViewGroup parent, View view, int[] start_location) {
        int bx = start_location[0];
        int by = start_location[1];
        parent.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewUtil.dip2px(this.activity, 90), ViewUtil.dip2px(this.activity,  90));
        lp.leftMargin = bx;
        lp.topMargin = by;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
            return view;
    }
    
    public Handler	myHandler=new CleanHandler(this);
    
    
    
    public void clean() {

            
            // animLayer stays null until an add passes the sold-out check; the resulting exception
            // is caught here.
            try {
                this.animLayer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
    
        
            this.isClean=false;
            
            // Drops the activity reference, which doAnim needs; after clean(), doAnim needs a new
            // helper.
            this.activity=null;
        
        
    }

}
