/*
 * Shows an interstitial ad as an exit screen. onCreate requests the ad and shows it as soon as it
 * loads. When the ad fails to load or is closed, the activity finishes and System.exit(0) ends the
 * whole process.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belnovia.Cat.utils.AdsIdUtils;

public class ADActivity extends Activity {

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ad);

		// 创建插屏广告
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdsIdUtils.WallPaper_Ad_exit);
		AdRequest adRequest = new AdRequest.Builder().build();
		// 加载广告，第一步调用
		interstitialAd.loadAd(adRequest);

		// 设置监听，第二步调用监听
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// 在onAdLoaded()方法中显示插页广告
				interstitialAd.show();
			}

			public void onAdFailedToLoad(int errorCode) {
				// finish() closes this screen and System.exit(0) then stops the process, so a
				// failed ad still exits the app.
				exit();
				System.exit(0);
			}

			;

			public void onAdClosed() {
				exit();
				System.exit(0);
			}

			;

			public void onAdOpened() {
				super.onAdOpened();
			}

			;

		});

	}

	@Override
	public void onDestroy() {
		if (interstitialAd != null) {
			finish();
		}

		super.onDestroy();
	}

	private void exit() {

		finish();
	}

}
