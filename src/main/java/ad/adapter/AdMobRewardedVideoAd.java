/*
 * Adapts the Google Mobile Ads rewarded video object to PlatformRewardedVideoAd and forwards its
 * load, close, completion and reward events to a MobRewardedVideoAdObserver. The SDK object is
 * fetched and given its listener on first use by isLoaded, load or show. Opened, started and
 * left-application events are received but not passed on.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob视频广告接口实现。
 * <br/>
 */
public class AdMobRewardedVideoAd implements PlatformRewardedVideoAd {

	private RewardedVideoAd rewardedVideoAd;
	private Context context;
	private String adUnitId;

	// 视频广告事件的观察者
	private MobRewardedVideoAdObserver observer;

	public AdMobRewardedVideoAd(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	/**
	 * Fetches the rewarded video object from MobileAds once and caches it. Immersive mode is
	 * switched on and the listener attached before it is first returned.
	 */
	private RewardedVideoAd getRewardedVideoAd() {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
			rewardedVideoAd.setImmersiveMode(true);
			// Every forwarding callback checks observer for null, so events that fire before
			// setObserver is called are dropped.
			rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewarded(final RewardItem rewardItem) {
					if (observer != null) {
						// Wraps the SDK RewardItem in a MobRewardItem that reads amount and type
						// from it on each call, so observers never see SDK types.
						observer.onRewarded(new MobRewardItem() {
							@Override
							public int getAmount() {
								return rewardItem.getAmount();
							}
							@Override
							public String getType() {
								return rewardItem.getType();
							}
						});
					}
				}

				@Override
				public void onRewardedVideoAdClosed() {
					if (observer != null) {
						observer.onClose();
					}
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					if (observer != null) {
						observer.onFailedLoad(errorCode);
					}
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {
				}

				@Override
				public void onRewardedVideoAdLoaded() {
					if (observer != null) {
						observer.onLoad();
					}
				}

				@Override
				public void onRewardedVideoAdOpened() {
				}

				@Override
				public void onRewardedVideoCompleted() {
					if (observer != null) {
						observer.onRewardCompleted();
					}
				}

				@Override
				public void onRewardedVideoStarted() {
				}
			});
		}
		return rewardedVideoAd;
	}

	@Override
	public boolean isLoaded() {
		return getRewardedVideoAd().isLoaded();
	}

	@Override
	public void load() {
		if (Util.DEBUG) {
			Log.d("AdMobRewardedVideoAd", "广告ID："+adUnitId);
		}
		AdRequest.Builder builder = new AdRequest.Builder();
		// Unlike the interstitial, this object does not hold the unit id. It is passed again with
		// every loadAd call.
		getRewardedVideoAd().loadAd(adUnitId, builder.build());
	}

	@Override
	public void setObserver(MobRewardedVideoAdObserver observer) {
		this.observer = observer;
	}

	@Override
	public void show() {
		if(Util.DEBUG) Log.d("AdMobRewardedVideoAd", "显示");
		getRewardedVideoAd().show();
	}
}
