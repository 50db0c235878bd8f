/*
 * Shows full-size online wallpapers in a swipeable pager, starting at the thumbnail index passed
 * in the intent, and lets the user step left or right, set the current image as wallpaper, open it
 * for cropping or save it. Full-size URLs are built once from the thumbnail names and a base URL.
 * The wallpaper, crop and save actions look the current image up in the image loader's cache by
 * its URL with non-word characters removed, so each action only works once that image has loaded.
 * Setting the wallpaper runs on a worker thread that reports back by broadcast to a receiver
 * registered in onCreate and unregistered in onDestroy. currItemID is the shared index that the
 * buttons, the adapter's change listener and onPageSelected keep current.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.belnovia.Cat.adapter.BasePagerAdapters;
import com.belnovia.Cat.adapter.GalleryViewPager;
import com.belnovia.Cat.adapter.OnlineViewPagerAdapter;
import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.FileUtils;
import com.belnovia.Cat.httputils.ImageLoaderViewPager;
import com.belnovia.Cat.utils.AdsIdUtils;
import com.belnovia.Cat.utils.App;
import com.belnovia.Cat.utils.ProgressDialogss;
import com.belnovia.Cat.utils.Rotate3dAnimation;
import com.belnovia.Cat.utils.ScreenSizeUtil;
import com.belnovia.Cat.utils.WallpaperUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GridViewItemOnlineActivity extends Activity implements ViewPager.OnPageChangeListener {

	GalleryViewPager mViewPager;

	private ImageButton img_left, img_setwall, img_down;
	private ImageButton img_cut;
	private ImageButton img_right;
	OnlineViewPagerAdapter urlpagerAdapter;
	private String tmpSavePath;
	/**
	 * Index into path_big of the page shown; the arrow buttons, the adapter listener and
	 * onPageSelected write it, and the actions read it to pick their image.
	 */
	int currItemID;
	Bitmap bitmap;
	private boolean count = true;
	protected final int REQUEST_CODE_WALLPAPER = 2;
	public static final String setWallAction = "NewImgHomeActivitySetAction";
	private ImageLoaderViewPager mImageDownLoader;	
	/**
	 * Created on the main thread, so messages sent from imgDownload are handled there; code 1
	 * shows the saved toast and sets DownloadFragment.flag, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.setWallsave, Toast.LENGTH_SHORT);
				toast.show();
				DownloadFragment.flag = true;
				break;

			default:
				break;
			}
		}
	};	
	/**
	 * Runs on the main thread when the worker in setWallPaer broadcasts setWallAction; because of
	 * the null check, only the first broadcast after a dialog was created closes it and shows the
	 * success toast.
	 */
	private final BroadcastReceiver setWallReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(setWallAction)) {
				if (progressDialog != null) {
					// 关闭动画显示
					progressDialog.dismiss();
					progressDialog = null;
					setWallFinish();
				}
			}
		}
	};

	/**
	 * Shared state: imgSetWallPaper creates and shows it, and setWallReceiver dismisses it and
	 * sets it back to null.
	 */
	ProgressDialogss progressDialog;
	ArrayList<String> path_big;// 大图的路径
	ArrayList<Picture> path_online;
	/**
	 * Read by SviewPagers, which ignores touches while this is true.
	 */
	public static boolean scroll = true;// 滑动
	String Url_big;	
	Bitmap tmpBitmap;//设置壁纸的bitmap	
	LinearLayout linear_include,linear_ad_online;//广告栏，底部菜单栏
	AdView adView_online;
	GridView photo_wall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		this.setContentView(R.layout.activity_grid_view_item_online);
		initView();
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		linear_include=(LinearLayout)findViewById(R.id.lienar_include);
		linear_ad_online=(LinearLayout)findViewById(R.id.ad_viewpager_online);
		mImageDownLoader = new ImageLoaderViewPager(GridViewItemOnlineActivity.this);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; it is clamped into the list's range further
		// down.
		currItemID = intent.getIntExtra("position_online", 0);
		// 得到整个图片列表路径
		path_online = (ArrayList<Picture>) intent
				.getSerializableExtra("path_online");
		Url_big = intent.getStringExtra("Url_big");
		// 将图片大图路径
		getlist();
		if (urlpagerAdapter != null) {
			// 释放原有的adapter
			mViewPager.setAdapter(null);
			urlpagerAdapter.setOnItemChangeListener(null);
			urlpagerAdapter = null;
		}
		urlpagerAdapter = new OnlineViewPagerAdapter(
				GridViewItemOnlineActivity.this, path_big);

		// Clamps the start index into 0..size-1, so position 7 in a five-image list opens the last
		// image; with an empty list the upper clamp yields -1.
		if (currItemID < 0) {
			currItemID = 0;
		}

		if (currItemID > path_big.size() - 1) {
			// 位置超出时取最后一个
			currItemID = path_big.size() - 1;
		}

		// Keeps currItemID in step with the page the adapter reports as current, so swipes update
		// it as well as the buttons.
		urlpagerAdapter
				.setOnItemChangeListener(new BasePagerAdapters.OnItemChangeListener() {
					@Override
					public void onItemChange(int currentPosition) {
						currItemID = currentPosition;
					}
				});
		mViewPager.setAdapter(urlpagerAdapter);
		mViewPager.setCurrentItem(currItemID);
		img_left.setOnClickListener(new ImageButtonClick());
		img_setwall.setOnClickListener(new ImageButtonClick());
		img_cut.setOnClickListener(new ImageButtonClick());
		img_right.setOnClickListener(new ImageButtonClick());
		img_down.setOnClickListener(new ImageButtonClick());
		
		//ad
		 adView_online = new AdView(this);		 
		 adView_online.setAdUnitId(AdsIdUtils.WallPaper_Ad_Standby);	 
		 adView_online.setAdSize(AdSize.BANNER);
		 adView_online.setEnabled(true);
		 adView_online.setVisibility(View.VISIBLE);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 if(linear_ad_online!=null){
			 linear_ad_online.addView(adView_online);
			 adView_online.loadAd(adRequest);		
		 }		
		IntentFilter filter = new IntentFilter(setWallAction);
		registerReceiver(setWallReceiver, filter);
	}

	/**
	 * Builds each full-size URL as Url_big plus the thumbnail name after its last "sm_"; for
	 * example "sm_cat1.jpg" gives Url_big + "cat1.jpg". For a name without "sm_", lastIndexOf
	 * returns -1, so the substring starts at index 2. The result keeps the size and order of
	 * path_online, which imgDownload relies on when it uses one index for both lists.
	 */
	private void getlist() {
		path_big = new ArrayList<String>();
		for (int i = 0; i < path_online.size(); i++) {
			path_big.add(Url_big
					+ path_online
							.get(i)
							.getName()
							.substring(
									path_online.get(i).getName()
											.lastIndexOf("sm_") + 3,
									path_online.get(i).getName().length()));
		}
	}

	private void initView() {
		img_left = (ImageButton) findViewById(R.id.imgbt_left_on);
		img_setwall = (ImageButton) findViewById(R.id.imgbt_wallpaper_on);
		img_down = (ImageButton) findViewById(R.id.imgbt_down_on);
		img_cut = (ImageButton) findViewById(R.id.imgbt_cut_on);
		img_right = (ImageButton) findViewById(R.id.imgbt_right_on);
	}

	class ImageButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbt_left_on:
				leftButton();
				break;
			case R.id.imgbt_wallpaper_on:
				imgSetWallPaper();
				break;
			case R.id.imgbt_down_on:
				imgDownload();
				break;
			case R.id.imgbt_cut_on:
				imgCutwallPaper();
				break;
			case R.id.imgbt_right_on:
				rightButton();
				break;
			}
		}
	}

	// 左滑
	private void leftButton() {
		// Jumps without smooth scrolling and refreshes the button states only when a step was
		// taken, so a press at index 0 does nothing.
		if (currItemID > 0) {
			currItemID = currItemID - 1;
			mViewPager.setCurrentItem(currItemID, false);
			System.out.println(currItemID);
			checkButton();
		}
	}

	// 右滑
	private void rightButton() {
		// Unlike leftButton, checkButton runs even when already on the last page, so pressing
		// right there shows the "last" toast again.
		if (currItemID < path_big.size() - 1) {
			currItemID = currItemID + 1;
			mViewPager.setCurrentItem(currItemID, false);
			System.out.println(currItemID);
		}
		checkButton();
	}

	// 检查按钮按时候让其不可用以及提示
	private void checkButton() {
		// The first-page branch is tested before the last-page one, so a one-image list disables
		// only the left button and shows the "first" toast.
		if (currItemID == 0) {
			img_left.setEnabled(false);
			img_right.setEnabled(true);
			Toast.makeText(GridViewItemOnlineActivity.this,
					R.string.thefirst, Toast.LENGTH_SHORT).show();
		} else if (currItemID == path_big.size() - 1) {
			img_left.setEnabled(true);
			img_right.setEnabled(false);
			Toast.makeText(GridViewItemOnlineActivity.this,
					R.string.thelast, Toast.LENGTH_SHORT).show();
		} else {
			img_left.setEnabled(true);
			img_right.setEnabled(true);
		}
	}

	// 壁纸后：1.显示等待的圈圈，设置成功后提示设置成功 2.很酷的翻转。
	private void imgSetWallPaper() {

		currentAnimView = img_setwall;
		applyRotation(0, 90);
		tmpBitmap = mImageDownLoader.showCacheBitmap(path_big.get(currItemID).replaceAll("[^\\w]", ""));
		
		if (tmpBitmap == null) {
			Toast.makeText(this, R.string.online_load,
					Toast.LENGTH_SHORT).show();
		} else {
			// showProgress only creates the dialog, so it is shown here, before the worker starts
			// and can broadcast the dismissal.
			showProgress(R.string.setwallpaper, false);
			progressDialog.show();
			setWallPaer();
		}

	}

	/**
	 * Closes any earlier dialog and replaces it with a new one that ignores outside touches; the
	 * caller must show it.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialogss(GridViewItemOnlineActivity.this,
				getResources().getString(resID));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * First half of a flip: turns currentAnimView from start to end degrees around its centre over
	 * 500 ms with acceleration. A 96-pixel-wide button pivots at x 48. DisplayNextView then starts
	 * the second half; with no view set, nothing happens.
	 */
	private void applyRotation(float start, float end) {
		if (currentAnimView != null) {
			// Find the center of the container
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;

			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final Rotate3dAnimation rotation = new Rotate3dAnimation(start,
					end, centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView());
			currentAnimView.startAnimation(rotation);
		}

	}

	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting runs the return rotation after this animation callback has finished.
			currentAnimView.post(new SwapViews());

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Second half of the flip: turns the view back from 90 to 0 degrees over 500 ms with
	 * deceleration, so the whole flip takes about one second.
	 */
	private final class SwapViews implements Runnable {

		@Override
		public void run() {
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;
			currentAnimView.requestFocus();

			final Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,
					centerX, centerY, 310.0f, false);

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			currentAnimView.startAnimation(rotation);

		}
	}

	// 触发
	private void setWallPaer() {
		// Clipping and setting run off the main thread; single-screen mode clips to the screen
		// width, otherwise the bitmap is clipped to the screen width and height.
		new Thread(new Runnable() {
			public void run() {
				try {
					if (null != tmpBitmap) {
						if (App.singleStatus) {
							Bitmap setBitmap = WallpaperUtil
									.AutoClipSingleBitmap(tmpBitmap,App.screenWidthpx);
							setWallpaper(setBitmap);
						} else {
							// 双屏裁剪图片
							Bitmap setBitmap = WallpaperUtil.AutoClipBitmap(
									tmpBitmap, App.screenWidthpx,App.screenHeightpx);
							setWallpaper(setBitmap);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent after the try block, so the broadcast fires whether or not setting the
				// wallpaper threw, and the receiver closes the dialog in either case.
				Intent intent = new Intent();
				intent.setAction(setWallAction);
				sendBroadcast(intent);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(setWallReceiver);
		if(adView_online!=null){
			adView_online.destroy();
		}		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			new ScreenSizeUtil(GridViewItemOnlineActivity.this);
			// For REQUEST_CODE_WALLPAPER, single-screen mode sets a clipped copy and recycles it;
			// otherwise the decoded image is set at its own size after suggesting those
			// dimensions.
			switch (requestCode) {
			case REQUEST_CODE_WALLPAPER:
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(tmpSavePath);
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(this);
					if (App.singleStatus) {
						Bitmap tmp = WallpaperUtil.AutoClipSingleBitmapForCut(bitmap);
						wallpaperManager.setBitmap(tmp);
						tmp.recycle();
					} else {
						wallpaperManager.suggestDesiredDimensions(
								bitmap.getWidth(), bitmap.getHeight());
						wallpaperManager.setBitmap(bitmap);
					}
					setWallFinish();
				} catch (Exception e) {
					// Any failure while decoding or setting lands here, so the success toast is
					// skipped.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	// 提示设置成功
	private void setWallFinish() {
		Toast toast = Toast.makeText(getApplicationContext(),
				R.string.setWallTitle, Toast.LENGTH_LONG);
		toast.show();
	}

	// 裁切
	private void imgCutwallPaper() {
		// Opens BitmapCutActivity only when the full image is cached, passing a 200 by 200 aspect,
		// the current index and the whole URL list.
		bitmap = mImageDownLoader.showCacheBitmap(path_big.get(currItemID)
				.replaceAll("[^\\w]", ""));
		if (bitmap != null) {
			Intent intent = new Intent(GridViewItemOnlineActivity.this,
					BitmapCutActivity.class);
			Bundle extras = new Bundle();
			extras.putString("circleCrop", "true");
			extras.putInt("aspectX", 200);
			extras.putInt("aspectY", 200);
			extras.putInt("intPosition", currItemID);
			extras.putStringArrayList("path", path_big);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivity(intent);
		}else{
			 Toast.makeText(this,  R.string.online_load,Toast.LENGTH_SHORT).show();
		}
	}

	// 下载
	private void imgDownload() {

		// Both the full image and its thumbnail must be cached: the full key comes from path_big
		// and the thumbnail key from path_online's URL at the same index.
		Bitmap bitmap = mImageDownLoader.showCacheBitmap(path_big.get(currItemID).replaceAll("[^\\w]", ""));	
		Bitmap bitmap_small = mImageDownLoader.showCacheBitmap(path_online.get(currItemID).getUrl().replaceAll("[^\\w]", ""));
		if (bitmap != null&&bitmap_small!=null) {
			// 清除原有的
			FileUtils fiUtils = new FileUtils(GridViewItemOnlineActivity.this);
			FileUtils fiUtil_samll=new FileUtils(GridViewItemOnlineActivity.this);
			File file_small = new File("/Wallpapersdown_small");
			File file_big = new File("/Wallpapersdown_big");
			if (file_small.length() != file_big.length()) {
				file_small.delete();
				file_big.delete();
			}
			try {
				fiUtils.savaBitmap(path_big.get(currItemID).replaceAll("[^\\w]", ""),bitmap, "/Wallpapersdown_big");
			    fiUtil_samll.savaBitmap(path_online.get(currItemID).getUrl().replaceAll("[^\\w]", ""),bitmap_small, "/Wallpapersdown_small");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Message 1 is sent even when a save threw, so the saved toast and flag follow any
			// attempt.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} else {
			 Toast.makeText(this,  R.string.online_load,Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is logged, not auto-repeats; the key always goes to the
		// superclass, so back still closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.e("Test", "Keydown~~~~~~~~~~~~~~~~~~~~~~~~~~");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Records the page the pager settled on, as the adapter listener does.
		currItemID = position;
	}

	/**
	 * While the static scroll flag is true, both touch methods return false, so this pager neither
	 * intercepts nor consumes touches and cannot be swiped; when false it behaves as a normal
	 * ViewPager.
	 */
	class SviewPagers extends ViewPager {

		public SviewPagers(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (scroll) {
				return false;
			} else {
				return super.onTouchEvent(event);
			}
		};

		@Override
		public boolean onInterceptTouchEvent(
				MotionEvent motionevent) {
			if (scroll) {
				return false;
			} else {
				return super.onInterceptTouchEvent(motionevent);
			}
		};

	}

	/**
	 * The view the flip runs on; imgSetWallPaper sets it before applyRotation, and SwapViews reads
	 * it later.
	 */
	View currentAnimView;
}
