/*
 * Acts as the launch screen. It records the screen size in StaticConstant, optionally starts the
 * notification service, and then either plays a splash, shows swipeable guide pages on first
 * launch, or goes straight on. The splash leads into the guide or into skip when it ends. A
 * finished guide is remembered in shared preferences, so later launches skip it. Every path ends
 * in skip, which opens the home or tab activity and finishes this one after a delay.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import tsou.lib.R;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.notification.TsouNotificationService;

/**
 * 启动界面,无需配置
 *
 */

public class AppStart extends Activity {

	private GestureDetector gd;
	private int index = 0;
	private int count;//引导图的个数
	private ImageView logoImage;
	/**
	 * The guide start button is laid out for a 640 px wide design and scaled to the real width. On
	 * a 720 px screen the scale is 1.125, so the 790 px offset becomes 888 px.
	 */
	private int originalW = 640;//设计的原始宽度，目前以最大尺寸，然后缩小
	private int orignalBtnH =790;

	/**
	 * The multi-frame splash timer runs on a background thread, so it posts here to run skip on
	 * the main thread.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	skip();
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动推送消息服务
		if (TsouConfig.IS_NEED_TS) {
			startService(TsouNotificationService.getPendingIntent(this, TsouConfig.APP_CID, MainTabhostActivity.class, TsouDetailsActivity.class, true));
		}
		
		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    // These sizes are stored before any branch, because later screens such as ProductAdapter
	    // read StaticConstant.sWidth.
	    StaticConstant.sWidth = metric.widthPixels;
        StaticConstant.sHeight = metric.heightPixels;
		
        if(TsouConfig.BOOT_NEED_SPLASH){
        	init();
        	flash();
        }else if(TsouConfig.BOOT_NEED_GUIDE){
        	init();
        	guide();
        }
        else{
        	skip();
        }
	}
	

	private void init(){
		// Window features must be requested before setContentView, so init has to run before the
		// layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
        logoImage = (ImageView)findViewById(R.id.logo);
	}
	
	private void guide(){
		final SharedPreferences pre = getSharedPreferences("myfile", MODE_PRIVATE);
		// A missing key counts as a first launch.
		boolean isFirst = pre.getBoolean("isFirst", true);

		if(isFirst){
			float scale = StaticConstant.sWidth*1.0f/originalW;
			int h = (int) (orignalBtnH*scale);
			final ImageView ivStart = (ImageView) findViewById(R.id.ivStart);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivStart.getLayoutParams();
			params.topMargin = h;
			// The start button stays hidden until the user reaches the last guide page.
			ivStart.setVisibility(View.GONE);
			
			ivStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ivStart.setVisibility(View.GONE);
					// The flag is committed before leaving, so the next launch goes straight to
					// skip.
					pre.edit().putBoolean("isFirst", false).commit();
					skip();
				}
			});
			
			count = TsouRescourse.drawable.GUARD_ARRAY.length;
			index = 0;
			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
			
			GestureDetector.SimpleOnGestureListener gdListener = new GestureDetector.SimpleOnGestureListener() {
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						float velocityY) {
					// A swipe toward the left, where the start x is greater than the end x, moves
					// to the next page. Movements of 10 px or less are ignored, and the index is
					// clamped to the range 0 to count-1.
					float distance = (e1.getX() - e2.getX());
					if(Math.abs(distance) > 10.0f){
						if(distance > 0.0f){
							index++;
							index = index < count ? index : (count-1);
						}else{
							index--;
							index = index >= 0 ? index : 0;
						}	
						logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
						if(index == (count - 1)){
							ivStart.setVisibility(View.VISIBLE);
						}else{
							ivStart.setVisibility(View.GONE);
						}
					}
					return true;
				}
			};
			gd = new GestureDetector(this,gdListener);
			logoImage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches on the image are handed to the gesture detector, which calls
					// onFling.
					return AppStart.this.gd.onTouchEvent(event);
				}
			});
			
		}else{
			skip();
		}
	}
	
	private void flash(){
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				if(TsouConfig.BOOT_NEED_GUIDE){
		        	guide();
		        }
				else{
					skip();
				}
			}
		};
		if (TsouConfig.BOOT_HAS_MULTI_SPLASH) {
			this.logoImage.setImageResource(R.drawable.loding_multi);
			// Waits 500 ms before reading the image as an AnimationDrawable and starting it.
			logoImage.postDelayed(new Runnable() {
				public void run() {
					AnimationDrawable aDrawable = (AnimationDrawable) logoImage.getDrawable();
					aDrawable.start();
					
					final Timer timer = new Timer();
					TimerTask tt = new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(1);
							timer.cancel();
						}
					};
					// The timer fires once after the splash time multiplied by the frame count,
					// then sends the message that runs skip and cancels itself.
					timer.schedule(tt, TsouConfig.BOOT_SPLASH_TIME * TsouConfig.BOOT_SPLASH_MULTI_NUM);
				}
			}, 500);
		}else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
			alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
			logoImage.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(listener);
		}
	}
	
	protected void skip(){
		// A sliding-menu app, or an app without a bottom tab bar, opens MainHomeActivity. Every
		// other app opens the tab host.
		if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SLIDINGMENU || !TsouConfig.HOME_HAS_BOTTOM_TAB) {
			startActivity(new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble", false));
		}else {
			startActivity(new Intent(this, MainTabhostActivity.class).putExtra("ExtraTitleBarAble", false));
		}
		end();
	}
	
	private void end(){
		// This activity finishes 2000 ms after the next one is started, rather than immediately.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AppStart.this.finish();
			}
		}, 2000);
	}
	
	
}
