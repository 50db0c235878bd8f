/*
 * Shows a set of downloaded images in a swipeable pager, opened at the position passed in the
 * launching intent, with buttons to step left or right, set the current image as wallpaper, open
 * it for cropping, or delete it. The field currItemID is the shared cursor: page swipes and the
 * arrow buttons update it, and the wallpaper, crop and delete actions read it. Setting the
 * wallpaper runs on a worker thread that ends by sending a broadcast. The receiver registered in
 * onCreate catches it, dismisses the progress dialog and shows a toast. The receiver is
 * unregistered in onDestroy.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.belnovia.Cat.adapter.GridViewDownAdapter;
import com.belnovia.Cat.httputils.ImageDownLoader;
import com.belnovia.Cat.utils.AdsIdUtils;
import com.belnovia.Cat.utils.App;
import com.belnovia.Cat.utils.BitmapOptionUtils;
import com.belnovia.Cat.utils.PhotoView;
import com.belnovia.Cat.utils.PhotoViewAttacher;
import com.belnovia.Cat.utils.ProgressDialogss;
import com.belnovia.Cat.utils.Rotate3dAnimation;
import com.belnovia.Cat.utils.ScreenSizeUtil;
import com.belnovia.Cat.utils.WallpaperUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 点击GridViewItem之后看到的Activity
 * */
public class GridViewItemDownActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Parallel lists taken from the intent extras "path" and "path_small". Delete reads both at
	 * the same index, so entry i of each must describe the same image.
	 */
	ArrayList<String> path_down, path_small;
	/**
	 * Index into path_down for the page on screen. It starts from the "position" extra, or 0 when
	 * that extra is absent.
	 */
	int currItemID;
	private ViewPager viewPager;
	private ImageButton img_dele, img_cut, img_right, img_left, img_setwall;
	private boolean isFirstEnter = true;
	String Url_big;
	protected final int REQUEST_CODE_WALLPAPER = 2;
	private String tmpSavePath;
	Bitmap bitmap;
	LinearLayout linear_include,lienar_ad_down;
	GridView photo_wall;
	private ImageDownLoader mImageDownLoader;
	GridViewAdapter mGridViewAdapter;
	ProgressDialogss progressDialog;
	/**
	 * Action string shared by the sender in setWallPaer and the IntentFilter for setWallReceiver,
	 * so the two always match.
	 */
	public static final String setWallAction = "GridViewItemDownActivitySetAction";
	/** 当前动画作用的View */
	View currentAnimView;
    AdView adView_down;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_grid_view_item_down);
		initView();
		// The pager is built in code as an SviewPager and added to linear_include, rather than
		// inflated from the layout.
		viewPager = new SviewPager(this);
		linear_include = (LinearLayout) findViewById(R.id.lienar_include);
		lienar_ad_down=(LinearLayout)findViewById(R.id.ad_viewpager_down);
		linear_include.addView(viewPager);

		// 获得当前选中的图片的路径和位置
		Intent intent = getIntent();
		currItemID = intent.getIntExtra("position", 0);
		path_down = intent.getStringArrayListExtra("path");
		path_small = intent.getStringArrayListExtra("path_small");
		// The adapter is set before setCurrentItem so that the requested position already exists.
		// The page listener is attached afterwards, so this initial jump reaches currItemID only
		// through the intent value.
		viewPager.setAdapter(new ViewPagerDownAdapter());
		viewPager.setCurrentItem(currItemID);
		viewPager.setOnPageChangeListener(this);

		// Each button gets its own ImageButtonClick, which dispatches on the clicked view's id.
		img_left.setOnClickListener(new ImageButtonClick());
		img_setwall.setOnClickListener(new ImageButtonClick());
		img_cut.setOnClickListener(new ImageButtonClick());
		img_right.setOnClickListener(new ImageButtonClick());
		img_dele.setOnClickListener(new ImageButtonClick());
		
		//载入广告。
		adView_down = new AdView(this);
		adView_down.setAdUnitId(AdsIdUtils.WallPaper_Ad_paly);
		adView_down.setAdSize(AdSize.BANNER);
		adView_down.setEnabled(true);
		adView_down.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner is attached and loaded only when the layout provides the ad container.
		if(lienar_ad_down!=null){
			lienar_ad_down.addView(adView_down);
	        adView_down.loadAd(adRequest);
		}
	    
		
		
		// 在Actibity中注册广播
		IntentFilter filter = new IntentFilter(setWallAction);
		// setWallReceiver is a field initialised when the activity is constructed, so it already
		// exists here. The same instance is unregistered in onDestroy.
		registerReceiver(setWallReceiver, filter);
	}

	/**
	 * 广播类，接收设置壁纸成功之后发出的广播
	 * */
	private final BroadcastReceiver setWallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to setWallAction. This case-insensitive check
			// only repeats that test.
			if (intent.getAction().equalsIgnoreCase(setWallAction)) {
				setWallFinish();
			}
		}
	};

	private void initView() {
		img_left = (ImageButton) findViewById(R.id.imgbt_left_down);
		img_setwall = (ImageButton) findViewById(R.id.imgbt_wallpaper_down);
		img_cut = (ImageButton) findViewById(R.id.imgbt_cut_down);
		img_right = (ImageButton) findViewById(R.id.imgbt_right_down);
		img_dele = (ImageButton) findViewById(R.id.imgbt_dele_down);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0当前选中的Item的position
		currItemID = arg0;
		System.out.println(arg0 + "***********************");
	}

	class ViewPagerDownAdapter extends PagerAdapter {
		PhotoViewAttacher mAttacher;

		/**
		 * instantiateItem将view加入到container中，并将其返回,position
		 * */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page decodes its file scaled for a box of full screen width and one third of
			// screen height. For example, a 1080x1920 screen gives a 1080x640 target for
			// getSmallBitmap.
			String imagePath = path_down.get(position);
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			int windowWidth = wm.getDefaultDisplay().getWidth();
			int windowHeight = wm.getDefaultDisplay().getHeight() / 3;

			Bitmap bitmap_viewpager = getSmallBitmap(imagePath, windowWidth,
					windowHeight);
			System.out.println("bitmap-----" + bitmap_viewpager);
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageBitmap(bitmap_viewpager);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		// 返回一共要显示的view的数目
		@Override
		public int getCount() {
			return path_down.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key object returned by instantiateItem is the PhotoView itself, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		/**
		 * destroyItem将view从container中移除
		 * */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added. The decoded bitmap stays attached
			// to that view.
			View view = (View) object;
			container.removeView(view);
		}

	}

	class ImageButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbt_left_down:
				leftButton();
				break;
			case R.id.imgbt_wallpaper_down:
				imgSetWallPaper();
				break;
			case R.id.imgbt_dele_down:
				imgdele_down();
				break;
			case R.id.imgbt_cut_down:
				imgCutwallPaper();
				break;
			case R.id.imgbt_right_down:
				rightButton();
				break;
			}

		}

	}

	/**
	 * btnleft点击之后
	 * */
	private void leftButton() {
		// At index 0 nothing changes, and checkButton is not called either.
		if (currItemID > 0) {
			currItemID--;
			viewPager.setCurrentItem(currItemID, false);
			System.out.println(currItemID);
			checkButton();
		}

	}

	/**
	 * btnright点击之后
	 * */
	private void rightButton() {

		// With 5 images, index 4 stays at 4. checkButton still runs afterwards and shows the
		// "last" toast again.
		if (currItemID < path_down.size() - 1) {
			currItemID++;
			viewPager.setCurrentItem(currItemID, false);
			System.out.println(currItemID);
		}
		checkButton();
	}

	/**
	 * 检验currpositved的值
	 * */
	private void checkButton() {
		// With a single image, index 0 is also size-1. The first branch wins, so left is disabled,
		// right stays enabled, and the "first" toast appears.
		if (currItemID == 0) {
			img_left.setEnabled(false);
			img_right.setEnabled(true);
			Toast.makeText(GridViewItemDownActivity.this, R.string.thefirst,
					Toast.LENGTH_SHORT).show();
		} else if (currItemID == path_down.size() - 1) {
			img_left.setEnabled(true);
			img_right.setEnabled(false);
			Toast.makeText(GridViewItemDownActivity.this, R.string.thelast,
					Toast.LENGTH_SHORT).show();
		} else {
			img_left.setEnabled(true);
			img_right.setEnabled(true);
		}
	}

	/**
	 * 启动一个线程设置当前图片为壁纸，完成后发送广播
	 * */
	private void setWallPaer() {
		// Decoding and clipping run off the UI thread. The broadcast after the try block is sent
		// whether the decode returned null, the wallpaper was set, or an IOException was caught,
		// so the progress dialog still gets dismissed in each of those cases.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String savePath = path_down.get(currItemID);
					Bitmap tmpBitmap = BitmapFactory.decodeFile(savePath);
					if (tmpBitmap != null) {
						// App.singleStatus picks the clip: either to screen width alone or to both
						// screen width and height.
						if (App.singleStatus) {
							Bitmap setBitmap = WallpaperUtil
									.AutoClipSingleBitmap(tmpBitmap,
											App.screenWidthpx);
							// Context.setWallpaper(Bitmap) may throw IOException, which the catch
							// below handles.
							setWallpaper(setBitmap);

						} else {
							Bitmap setBitmap = WallpaperUtil.AutoClipBitmap(
									tmpBitmap, App.screenWidthpx,
									App.screenHeightpx);
							setWallpaper(setBitmap);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setAction(setWallAction);
				sendBroadcast(intent);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. The ad view is released before super.onDestroy.
		unregisterReceiver(setWallReceiver);
		if(adView_down!=null){
			adView_down.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 按钮设置为壁纸时
	 * **/
	private void imgSetWallPaper() {
		// 第一步：开始动画 //第二步：显示ProgressBar //第三步：开始设置成自己，等待广播传来
		// 第四步：toast提示成功消失ProgressBar；
		currentAnimView = img_setwall;
		// Starts the first half of a flip on the wallpaper button, from 0 to 90 degrees. SwapViews
		// later turns it from 90 back to 0.
		applyRotation(0, 90);
		// The dialog cannot be dismissed by an outside touch. setWallFinish closes it once the
		// broadcast arrives.
		showProgress(R.string.setwallpaper, false);
		setWallPaer();
	}

	public void showProgress(int resID, boolean canBack) {
		// Cancels any earlier dialog so that only one progress dialog is on screen.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialogss(GridViewItemDownActivity.this,
				getResources().getString(resID));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

	}

	/**
	 * 按钮删除时
	 * **/
	private void imgdele_down() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GridViewItemDownActivity.this);
		builder.setTitle(R.string.AlertDialog);
		builder.setIcon(R.drawable.dele);
		builder.setMessage(R.string.AlertDialogMesssage)
				.setNegativeButton(R.string.AlertDialogleft,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The negative button confirms the delete. It removes both files
								// at currItemID, ignores the results of delete(), finishes the
								// activity and sets two static flags on other classes. The
								// positive button has no listener and only closes the dialog.
								File file_big = new File(path_down.get(
										currItemID));
								File file_small = new File(path_small.get(
										currItemID));
								file_big.delete();
								file_small.delete();
								GridViewItemDownActivity.this.finish();
								// 修改一个标志
								DownloadFragment.flag = true;
								GridViewDownAdapter.isFirstEnterThisActivitys=true;
							}
						}).setPositiveButton(R.string.AlertDialogright, null)
				.show();

	}

	/**
	 * 按钮剪切后设置为壁纸时
	 * **/
	private void imgCutwallPaper() {
		// Hands the current index and the full path list to BitmapCutActivity, with a 400:200
		// (2:1) aspect request.
		Intent intent = new Intent(this, BitmapCutActivity.class);
		Bundle extras = new Bundle();
		extras.putString("circleCrop", "true");
		extras.putInt("aspectX", 400);
		extras.putInt("aspectY", 200);
		extras.putInt("intPosition", currItemID);
		extras.putStringArrayList("path", path_down);
		intent.putExtras(extras);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(intent);

	}

	public Bitmap getSmallBitmap(String pathName, int windowWidth,
			int windowHeight) {
		// The first decode only fills outWidth and outHeight (it returns no bitmap), so
		// calculateInSampleSize can compare the image size to the target box.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// windowWidth、windowHeight是目标显示区域的宽和高。

		options.inSampleSize = BitmapOptionUtils.calculateInSampleSize(options,
				windowWidth, windowHeight);

		// The same options object is reused, so this flag must be cleared, or the second decode
		// would again return no pixels.
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(pathName, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK go to super. Only an OK result for REQUEST_CODE_WALLPAPER
		// decodes tmpSavePath.
		if (resultCode != RESULT_OK) {

			super.onActivityResult(requestCode, resultCode, data);
		} else {

			// The instance is discarded, so only its constructor's effects matter here.
			new ScreenSizeUtil(this);
			switch (requestCode) {
			case REQUEST_CODE_WALLPAPER:
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(tmpSavePath);
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(this);
					// In single mode the bitmap is clipped for the cut flow and the clipped copy
					// is recycled once it is set. Otherwise the desired wallpaper dimensions are
					// set to the bitmap's own size and the bitmap is used as is.
					if (App.singleStatus) {
						Bitmap setBitmap1 = WallpaperUtil
								.AutoClipSingleBitmapForCut(bitmap);
						wallpaperManager.setBitmap(setBitmap1);
						setBitmap1.recycle();
					} else {
						wallpaperManager.suggestDesiredDimensions(
								bitmap.getWidth(), bitmap.getHeight());
						wallpaperManager.setBitmap(bitmap);
					}
					// This path runs on the UI thread, so it calls setWallFinish directly instead
					// of sending the broadcast.
					setWallFinish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	// 壁纸设置成功之后，Toast提示，取消ProgressDialog
	private void setWallFinish() {
		String msgString = getResources().getString(R.string.setWallTitle);
		Toast toast = Toast.makeText(getApplicationContext(), msgString,
				Toast.LENGTH_LONG);
		// Relies on showProgress having created progressDialog before the result arrives.
		progressDialog.dismiss();
		toast.show();

	}

	/**
	 * Setup a new 3D rotation on the current animated view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end) {
		// Find the center of the view
		if (currentAnimView != null) {
			// The pivot is the view centre, with depth 310 and the reverse flag set to true. The
			// first half lasts 500 ms and accelerates, and its listener starts the second half.
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;

			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
					centerX, centerY, 310.0f, true);
			rotation.setDuration(500);
			// fillAfter keeps the button at 90 degrees (edge-on) until the second half starts, so
			// it does not snap back in between.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView());

			currentAnimView.startAnimation(rotation);
		}
	}

	// 动画启动 1
	private final class DisplayNextView implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting to the view queue starts the second animation after this end callback
			// returns, rather than inside it.
			currentAnimView.post(new SwapViews());

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	// 动画启动 2
	private final class SwapViews implements Runnable {
		public void run() {

			// The second half runs from 90 back to 0 degrees with deceleration, so the whole flip
			// takes 1 second.
			final float centerX = currentAnimView.getWidth() / 2.0f;
			final float centerY = currentAnimView.getHeight() / 2.0f;
			currentAnimView.requestFocus();

			Rotate3dAnimation rotation;
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f,
					false);

			rotation.setDuration(500);

			rotation.setFillAfter(true);

			rotation.setInterpolator(new DecelerateInterpolator());

			currentAnimView.startAnimation(rotation);
		}
	}

	/**
	 * 重写viewPager，捕获拦截触摸事件时抛出的异常
	 * */
	class SviewPager extends ViewPager {

		public SviewPager(Context context) {
			super(context);
		}

		/**
		 * If the base class throws IllegalArgumentException while deciding whether to intercept,
		 * the exception is printed and false is returned. The event is then not intercepted and
		 * goes on to the child PhotoView.
		 */
		public boolean onInterceptTouchEvent(MotionEvent event) {
			boolean result = false;
			try {
				result = super
						.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return result;
		}
	}



}
