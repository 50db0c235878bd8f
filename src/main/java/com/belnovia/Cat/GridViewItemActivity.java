/*
 * Full-screen pager over the big wallpaper images whose paths arrive in the "path" intent extra,
 * with a banner ad and previous, next, set-wallpaper and crop buttons. currItemID holds the page
 * being shown: swipes update it in onPageSelected, and the arrow buttons move it and the pager
 * together. Setting the wallpaper plays a flip animation and shows a progress dialog, then decodes
 * and clips the image on a background thread. That thread ends by broadcasting setWallAction, and
 * the receiver registered in onCreate closes the dialog and shows a toast. onActivityResult sets a
 * cropped image read from tmpSavePath and finishes the same way.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnovia.Cat.adapter.GridViewAdapter;
import com.belnovia.Cat.adapter.ViewPagerAdapter;
import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.utils.AdsIdUtils;
import com.belnovia.Cat.utils.App;
import com.belnovia.Cat.utils.ProgressDialogss;
import com.belnovia.Cat.utils.Rotate3dAnimation;
import com.belnovia.Cat.utils.ScreenSizeUtil;
import com.belnovia.Cat.utils.WallpaperUtil;

import java.io.IOException;
import java.util.ArrayList;

public class GridViewItemActivity extends Activity implements
		OnPageChangeListener {

	/**
	 * ViewPager
	 */
	private ViewPager viewPager;

	LinearLayout linear_include;
	/**
	 * 当前图片项
	 */
	int currItemID;

	int position;

	/**
	 * Paths of the big images in pager order. currItemID and position are both indexes into this
	 * list.
	 */
	ArrayList<String> path_big;
	ArrayList<Picture> path_online;

	GridViewAdapter mGridViewAdapter;
	GridView photo_wall;
	AdView adViews;
	Bitmap bitmap;
	/**
	 * 左侧按钮
	 */
	private ImageButton img_left;

	/**
	 * 设置壁纸按钮
	 */
	private ImageButton img_setwall;
	/**
	 * 剪贴裁剪按钮
	 */
	private ImageButton img_cut;
	/**
	 * 右侧按钮
	 */
	private ImageButton img_right;

	LinearLayout linear_ad_view;

	ProgressDialogss progressDialog;

	private boolean onlineFlag = false;

	/**
	 * onActivityResult handles only results that carry this request code together with RESULT_OK.
	 */
	protected final int REQUEST_CODE_WALLPAPER = 2;
	private String tmpSavePath;

	/**
	 * Action of the broadcast sent when the background wallpaper thread ends. The same string is
	 * the filter for setWallReceiver.
	 */
	public static final String setWallAction = "NewImgHomeActivitySetAction";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grid_view_item);

		initView();
		currItemID = position;
		// The pager is built in code and added to the include layout rather than inflated, so its
		// touch interception can swallow IllegalArgumentException.
		viewPager = new SviewPager(this);
		linear_include = (LinearLayout) findViewById(R.id.lienar_include);

		linear_ad_view = (LinearLayout) findViewById(R.id.ad_viewpager);

		linear_include.addView(viewPager);
		viewPager.setOnPageChangeListener(this);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		path_big = intent.getStringArrayListExtra("path");

		ViewPagerAdapter adapter = new ViewPagerAdapter(this, path_big);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		img_left.setOnClickListener(new ImageButtonClick());
		img_setwall.setOnClickListener(new ImageButtonClick());
		img_cut.setOnClickListener(new ImageButtonClick());
		img_right.setOnClickListener(new ImageButtonClick());

		// The banner is added and loaded only when the ad_viewpager container is present, and it
		// is destroyed in onDestroy.
		adViews = new AdView(this);
		adViews.setAdUnitId(AdsIdUtils.WallPaper_Ad_paly);
		adViews.setAdSize(AdSize.BANNER);
		adViews.setEnabled(true);
		adViews.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();

		if (linear_ad_view != null) {
			// 添加adView
			linear_ad_view.addView(adViews);
			// 启动一般性请求并在其中加载广告
			adViews.loadAd(adRequest);
		}
		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// activity is in the background.
		IntentFilter filter = new IntentFilter(setWallAction);
		registerReceiver(setWallReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(setWallReceiver);
		if (adViews != null) {
			adViews.destroy();
		}
		super.onDestroy();
	}
	private void initView() {
		img_left = (ImageButton) findViewById(R.id.imgbt_left);
		img_setwall = (ImageButton) findViewById(R.id.imgbt_wallpaper);
		img_cut = (ImageButton) findViewById(R.id.imgbt_cut);
		img_right = (ImageButton) findViewById(R.id.imgbt_right);
	}

	/**
	 * 上一页
	 */
	private void leftButton() {
		// Moves back one page without animation. At index 0 nothing happens, and checkButton is
		// not called.
		if (currItemID > 0) {
			position--;
			currItemID--;
			viewPager.setCurrentItem(currItemID, false);
			checkButton();
		}
	}

	/**
	 * 下一页
	 */
	private void rightButton() {
		// With 5 images the last index is 4. At currItemID 4 the page stays put, but checkButton
		// still runs and shows the "last" toast.
		if (currItemID < path_big.size() - 1) {
			position++;
			currItemID++;
			viewPager.setCurrentItem(currItemID, false);
		}
		checkButton();

	}

	/**
	 * Sets the arrow buttons from currItemID. Index 0 disables left and index size-1 disables
	 * right, and each of those cases shows a toast.
	 */
	private void checkButton() {
		if (currItemID == 0) {
			img_left.setEnabled(false);
			img_right.setEnabled(true);
			Toast.makeText(GridViewItemActivity.this, R.string.thefirst,
					Toast.LENGTH_SHORT).show();
		} else if (currItemID == path_big.size() - 1) {
			img_left.setEnabled(true);
			img_right.setEnabled(false);
			Toast.makeText(GridViewItemActivity.this, R.string.thelast,
					Toast.LENGTH_SHORT).show();
		} else {
			img_left.setEnabled(true);
			img_right.setEnabled(true);
		}

	}

	/**
	 * 点击壁纸
	 */
	private void imgSetWallPaper() {

		// currentAnimView must be set before applyRotation, because DisplayNextView and SwapViews
		// read it when the first half of the flip ends.
		currentAnimView = img_setwall;
		applyRotation(0, 90);
		// 设置壁纸时弹出提示框
		showProgress(R.string.setwallpaper, false);
		setWallPaer();

	}

	private View currentAnimView;

	private void applyRotation(float start, float end) {

		if (currentAnimView != null) {

			// The turn pivots on the view's centre, so a 48-pixel-wide button gives centerX 24.0.
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;

			// First half of the flip: it turns from start to end over 500 ms, accelerating.
			// setFillAfter holds the end angle until SwapViews starts the second half.
			Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
					centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView());
			currentAnimView.startAnimation(rotation);
		}
	}

	private final class DisplayNextView implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			// Posting to the view runs the second half on the UI thread after this callback has
			// returned.
			currentAnimView.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		public void run() {

			// 在此处获取当前View
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;
			currentAnimView.requestFocus();
			// Second half: it turns from 90 back to 0 over 500 ms, decelerating. With the call
			// from imgSetWallPaper (0 to 90), the whole flip lasts 1000 ms.
			Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX,
					centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			currentAnimView.startAnimation(rotation);
		}
	}

	// end 屏幕旋转动画

	// 开启线程设置壁纸
	private void setWallPaer() {
		// Decoding and clipping run off the UI thread. The result is reported only through the
		// setWallAction broadcast, and the receiver's onReceive then calls setWallFinish on the
		// main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// currItemID is read when the thread runs, so the image set is the page
					// current at that moment.
					String savePath = path_big.get(currItemID);

					Bitmap tmpBitmap = BitmapFactory.decodeFile(savePath);

					// If the file cannot be decoded, no wallpaper is set.
					if (tmpBitmap != null) {
						// 判断是否为单平铺模式
						if (App.singleStatus) {
							// 生成能够被设置的bitmap
							Bitmap setBitmap = WallpaperUtil
									.AutoClipSingleBitmap(tmpBitmap,
											App.screenWidthpx);
							// 设置壁纸
							setWallpaper(setBitmap);
						} else {
							// 生成能够被设置的bitmap
							Bitmap setBitmap = WallpaperUtil.AutoClipBitmap(
									tmpBitmap, App.screenWidthpx,
									App.screenHeightpx);
							// 设置壁纸
							setWallpaper(setBitmap);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This broadcast is sent after success, after an IOException and after a decode
				// failure, so the dialog is dismissed and the finish toast shows in every case.
				Intent intent = new Intent();
				intent.setAction(setWallAction);
				sendBroadcast(intent);
			}

		}).start();
	}

	/**
	 * 显示进度
	 */
	public void showProgress(int resID, boolean canBack) {
		// Cancels any dialog still open, so only one progress dialog exists at a time.
		if (progressDialog != null)
			progressDialog.cancel();
		progressDialog = new ProgressDialogss(GridViewItemActivity.this,
				getResources().getString(resID));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results go to the superclass unchanged. OK results are handled only for
		// REQUEST_CODE_WALLPAPER.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			new ScreenSizeUtil(GridViewItemActivity.this);
			switch (requestCode) {
			case REQUEST_CODE_WALLPAPER:
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(tmpSavePath);

					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(GridViewItemActivity.this);
					// 判断是否为单平铺模式
					if (App.singleStatus) {

						Bitmap tmp = WallpaperUtil
								.AutoClipSingleBitmapForCut(bitmap);

						wallpaperManager.setBitmap(tmp);

						tmp.recycle();
					} else {
						// In the other mode, the desired wallpaper size is set to the bitmap's own
						// width and height before the bitmap is set.
						wallpaperManager.suggestDesiredDimensions(
								bitmap.getWidth(), bitmap.getHeight());

						wallpaperManager.setBitmap(bitmap);
					}

					if (bitmap != null) {

						bitmap.recycle();
					}
					setWallFinish();
				} catch (Exception e) {
					// Any exception in this block is printed, and setWallFinish is skipped for
					// that result.
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private final BroadcastReceiver setWallReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The action is compared ignoring case, and only setWallAction leads to setWallFinish.
			if (intent.getAction().equalsIgnoreCase(setWallAction)) {
				setWallFinish();
			}
		}
	};

	private void setWallFinish() {
		String msgString = getResources().getString(R.string.setWallTitle);
		Toast toast = Toast.makeText(getApplicationContext(), msgString,
				Toast.LENGTH_LONG);
		// progressDialog is created only in showProgress, so this assumes showProgress has already
		// run.
		progressDialog.dismiss();
		toast.show();
	}

	private void imgCutwallPaper() {

		Intent intent = new Intent(GridViewItemActivity.this,
				BitmapCutActivity.class);

		Bundle extras = new Bundle();
		// Extras for BitmapCutActivity: circleCrop "true", aspectX and aspectY of 200 each, the
		// current index and the full path list.
		extras.putString("circleCrop", "true");

		extras.putInt("aspectX", 200);
		extras.putInt("aspectY", 200);
		extras.putInt("intPosition", currItemID);
		extras.putStringArrayList("path", path_big);
		intent.putExtras(extras);

		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Swipes change only currItemID. position and the arrow states are updated only by the
		// arrow buttons.
		currItemID = arg0;

	}

	class SviewPager extends ViewPager {

		public SviewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// If ViewPager's interception throws IllegalArgumentException, the event is reported
			// as not intercepted and the throw is logged instead of reaching the activity.
			boolean result = false;
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
			return result;
		}

	}

	class ImageButtonClick implements OnClickListener {

		@Override
		public void onClick(View view) {
			// One listener class serves all four buttons and chooses the action by view id.
			switch (view.getId()) {
			case R.id.imgbt_left:
				leftButton();
				break;
			case R.id.imgbt_wallpaper:
				imgSetWallPaper();
				break;
			case R.id.imgbt_cut:
				imgCutwallPaper();
				break;
			case R.id.imgbt_right:
				rightButton();
				break;
			}

		}

	}
}
