/*
 * Shows the URLs from the launching intent as a swipeable pager of zoomable full-screen images,
 * with buttons to rotate or delete the current one. onCreate reads the start position and two
 * parallel URL lists, then initViews configures the image loader and calls setImageViews, which
 * builds one page per URL. Deleting edits both lists and ShaiDanPublishActivity.loadImgNames, then
 * rebuilds every page. index, count and the angles start/end are shared by the page listener, the
 * click handler and the delete dialog. On leaving, the remaining URLs are returned with result
 * code 11 only if something was deleted.
 */
package com.oblavik.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.gestureimage.GestureImageView;
import com.oblavik.app.customView.gestureimage.MyViewPager;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowGalleryOfBigPicActivity  extends BaseActivity implements OnClickListener{
	private RelativeLayout layoutTitleBar;
	private TextView tvBack,tvPage; 
	private ImageView imgWhirl,imgDel;
	ArrayList<String> imageUrl;
	ArrayList<String> backCallUrls;
	private ImageLoader loader;  
	/**
	 * Position of the page being shown; -1 until onCreate reads the "pos" extra.
	 */
	int index = -1;
	GestureImageView[] mImageViews;
	private MyViewPager viewPager;
	private DisplayImageOptions options;
	int count;
	/**
	 * Image count at launch; onBackPressed compares it with count to tell whether anything was
	 * deleted.
	 */
	private int intentCount = 0;
	/**
	 * Angles for the next rotation; each tap advances both by 90 degrees.
	 */
	int start = 0;
	int end = 90;
	/**
	 * Set after a page change or a delete so the next rotation restarts from 0 to 90 instead of
	 * continuing the old view's angle.
	 */
	Boolean isIndex = false;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_pic);
		Intent intent = getIntent();
		index = intent.getIntExtra("pos", 0);
		imageUrl = intent.getStringArrayListExtra("imgList");
		backCallUrls = intent.getStringArrayListExtra("backCallUrls");
		// imageUrl must be present in the intent; its size fixes the page count and the title,
		// e.g. pos 2 of 5 images shows "3/5".
		count = imageUrl.size();
		intentCount = count;
		loadTitleBar(true, (index+1)+"/"+count, null);
		initViews();
	}
	
	 @SuppressLint("InflateParams")
	private void initViews(){ 
		 findViewById(R.id.title_bar_line_gray).setVisibility(View.GONE);
		 tvPage=(TextView) findViewById(R.id.title_tv);
		 tvPage.setTextColor(Color.parseColor("#ffffff"));
		 tvBack=(TextView) findViewById(R.id.left_btn);
		 tvBack.setOnClickListener(this);
		 imgWhirl=(ImageView) findViewById(R.id.img_whirl);
		 imgWhirl.setOnClickListener(this);
		 imgDel=(ImageView) findViewById(R.id.img_del);
		 imgDel.setOnClickListener(this);
		 layoutTitleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
		 layoutTitleBar.setBackgroundResource(android.R.color.transparent);
		 loader = ImageLoader.getInstance();
		 // LIFO processing means the most recently requested image is loaded first, and init
		 // applies this config to the shared loader singleton.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(3)
				   .threadPoolSize(3)
				   .memoryCacheSize(CommonUtil.getMemoryCacheSize(this))
				   .denyCacheImageMultipleSizesInMemory()
				   .discCacheFileNameGenerator(new Md5FileNameGenerator())
				   .tasksProcessingOrder(QueueProcessingType.LIFO).build();
		   loader.init(config);
		   // Images are cached in memory only, and RGB_565 stores each pixel in 2 bytes instead of
		   // the 4 of ARGB_8888.
		   options = new DisplayImageOptions.Builder().cacheInMemory(true) //启用内存缓存
                   .cacheOnDisc(false) //禁用外存缓存  
                   .bitmapConfig(Bitmap.Config.RGB_565)  
                   .showImageForEmptyUri(R.drawable.ic_default_item)  
                   .showImageOnFail(R.drawable.ic_default_item) 
                   .build();
		   viewPager=(MyViewPager) findViewById(R.id.image_viewpager);  
	       viewPager.setPageMargin(20);
		   setImageViews();
		   viewPager.setOnPageChangeListener(
		   new OnPageChangeListener() {  
            @Override  
            public void onPageSelected(int arg0) {
                tvPage.setText((arg0+1)+"/"+count);
                mImageViews[arg0].reset();
                index = arg0;
                isIndex = true;
            }  
             @Override  
             public void onPageScrolled(int arg0, float arg1, int arg2) {} 
            @Override  
            public void onPageScrollStateChanged(int arg0) {}  
        });  
	}
	
	/**
	 * Rebuilds all pages from imageUrl and sets a new adapter on each call, so after a delete
	 * every image is requested again; finally jumps to index.
	 */
	final void setImageViews(){
		mImageViews = new GestureImageView[count];
		LayoutInflater inflater = LayoutInflater.from(this);   
		List<View> views=new ArrayList<View>();
		for(int i=0;i<count;i++){
			View imageLayout = inflater.inflate(R.layout.item_show_big_pic,null);
			GestureImageView imageView = (GestureImageView)imageLayout.findViewById(R.id.item_image);  
			final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.item_loading);
			mImageViews[i] = imageView;
			String url=imageUrl.get(i);
		    // The page's progress bar is shown when loading starts and hidden on both success and
		    // failure.
		    loader.displayImage(url, imageView, options, new SimpleImageLoadingListener(){
					@Override  
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {  
						bar.setVisibility(View.GONE);
						Logger.i("onLoadingComplete", "加载完成");
				}  
				@Override  
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					bar.setVisibility(View.GONE);
					Logger.i("onLoadingComplete", "加载失败");
				}
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					bar.setVisibility(View.VISIBLE);
				}
			});
			views.add(imageLayout);
		}
		viewPager.setGestureImages(mImageViews);
		viewPager.setAdapter(new ImagePagerAdapter(views)); 
		viewPager.setCurrentItem(index);
	}

	private class ImagePagerAdapter extends PagerAdapter {
        
        private List<View> views;
 
        public ImagePagerAdapter(List<View> views){
            this.views = views;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            container.removeView((View) object);
        }
        
        @Override
        public int getCount(){
            return views.size();
        }
        
        /**
         * Adds the prebuilt page and returns the view itself as the key, which isViewFromObject
         * then matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1){
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
        @Override
        public int getItemPosition(Object object){
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }
	        
	 protected void onDestroy(){
		// Releases the view array.
		if(mImageViews!=null){ 
			mImageViews = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			onBackPressed();
			break;
			
		case R.id.img_whirl:
			// First tap rotates 0 to 90, the next 90 to 180, and so on; a page change or delete
			// resets the sequence.
			if(isIndex){
				start = 0;
				end = 90; 
			}
			logAnimator(start, end);
			start += 90;
			end += 90;
			isIndex = false;
			break;
			
		case R.id.img_del:
			delShowDialog();
			break;
			
		default:
			break;
		}
		
	}
	
	private void delShowDialog(){
	 	final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null, "要删除这张照片吗？", 300, "取消", "确定");
    	dialog.setConfirmClick(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    		}
    	}).setCancelClick(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The listener registered through setCancelClick performs the deletion, while
    			// setConfirmClick only dismisses. The URL at index is removed from both lists and
    			// from loadImgNames. Deleting the last of 3 images at index 2 gives count 2;
    			// index+1 = 3 > 2, so index becomes 1 and the title reads "2/2".
    			count--;
    			String url = backCallUrls.get(index); 
    			ShaiDanPublishActivity.loadImgNames.remove(url);
    			backCallUrls.remove(index);
    			imageUrl.remove(index);
    			if(index+1>count){
    				index = count-1;
    			}
    			
    			tvPage.setText((index+1)+"/"+count);
     			// With no images left the screen closes through onBackPressed, which returns the
     			// now empty list.
     			if(count==0){
     				onBackPressed();
    			}else{
    				setImageViews();
    				isIndex = true;
    			}
    			dialog.dismiss();
    		}
    	});
	 }
	
	@Override
	public void onBackPressed() {
		// With no deletions it goes back with no result; otherwise it returns result 11 carrying
		// the remaining backCallUrls.
		if(count==intentCount){
			super.onBackPressed();
		}else{
			Intent intent = new Intent();
			intent.putExtra("backCallUrls", backCallUrls);
			setResult(11, intent);
			finish();
		}
		
	}
	
	private void logAnimator(int start, int end){
		// Rotates about the view's centre; duration 0 with fillAfter makes the turn instant and
		// keeps it applied.
		RotateAnimation animation = new RotateAnimation(start, end,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f );
		animation.setDuration(0);
		animation.setFillAfter(true);
		// Applies only to the page at index, clearing any earlier rotation first.
		mImageViews[index].clearAnimation();
		mImageViews[index].startAnimation(animation);
	}
}
