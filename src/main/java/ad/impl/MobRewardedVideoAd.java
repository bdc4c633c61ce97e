/*
 * Wraps a platform rewarded video for callers in the same way as MobInterstitialAd. The platform
 * ad is built lazily by RewardedVideoAdBuilder, then given a proxy observer that logs events,
 * reports clicks and impressions to AF, and forwards every event, including rewards, to the
 * caller's observer. showWhenLoaded lets a show issued before loading display the video once
 * onLoad arrives. There is no loading check, so each show while unloaded issues another load.
 */
package ad.impl;

import ad.AF;
import ad.Util;
import ad.builder.RewardedVideoAdBuilder;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;
import android.util.Log;

/**
 * 一，暴露给用户使用的广告对象。
 * 二，在客户该调用加载时加载广告，在用户第一次调用显示时判断客户有没有调用加载，如果没调用就加载广告，加载完后弹窗，否则直接弹窗，如果此时广告加载失败，什么都不弹出
 * 两个业务：
 * <br/>
 */
public class MobRewardedVideoAd implements PlatformRewardedVideoAd {
	// =========== 成员 ===========
	private Activity activity;
	String platform;
	String adId;

	/**
	 * 实现广告加载或显示的广告对象
	 */
	private PlatformRewardedVideoAd platformAd;
	/**
	 * 用户观察者，真正什么业务都不处理
	 */
	MobRewardedVideoAdObserver observer;
	/**
	 * 真正对广告事件发生生命的观察者，用于AF的上报
	 */
	private MobRewardedVideoAdObserver proxyObserver;
	
	/**
	 * 当请求的广告加载后是否自动显示
	 */
	boolean showWhenLoaded;

	public MobRewardedVideoAd(Activity activity, String platform, String adId){
		this.activity = activity;
		this.adId = adId;
		this.platform = platform;
	}

	/**
	 * 返回广告平台
	 */
	public String getPlatform() {
		return platform;
	}
	
	private PlatformRewardedVideoAd getPlatformAd() {
		if (this.platformAd == null) {
			// The builder takes no observer here, so the proxy is attached in a separate step
			// right after construction.
			this.platformAd = RewardedVideoAdBuilder.build(activity,platform,adId);
			this.platformAd.setObserver(this.getProxyObserver());
		}
		return this.platformAd;
	}

	@Override
	public boolean isLoaded() {
		PlatformRewardedVideoAd ad = this.getPlatformAd();
		return ad.isLoaded();
	}
	
	@Override
	public void load() {
		if (Util.DEBUG) {
			Log.d("MobRewardedVideoAd", "加载 " + this.platform + "." + adId);
		}
		getPlatformAd().load();
	}

	@Override
	public void setObserver(MobRewardedVideoAdObserver observer) {
		this.observer = observer;
	}

	@Override
	public void show() {
		// There is no isLoading guard here. Two shows before the video is ready each call load.
		if(!this.getPlatformAd().isLoaded()){
			showWhenLoaded = true;
			load();
		}else{
			if(showWhenLoaded){
				showWhenLoaded = false;
			}
			if(Util.DEBUG) Log.d("MobRewardedVideoAd","显示 "+this.platform+ "." + adId);
			getPlatformAd().show();
		}
	}

	private MobRewardedVideoAdObserver getProxyObserver() {
		if (this.proxyObserver == null) {

			proxyObserver = new MobRewardedVideoAdObserver() {

				@Override
				public void onClicked() {
					try {
						observer.onClicked();
					} finally {
						// 记录广告点击日志
						AF.logClick();
					}
				}

				@Override
				public void onClose() {
					if(Util.DEBUG) Log.d("MobRewardedVideoAd",
							platform+ "." + adId + " 已关闭。");
					observer.onClose();
				}

				@Override
				public void onFailedLoad(int errorCode) {
					Log.d("MobRewardedVideoAd", platform + "." + adId + " 加载失败,错误码："+errorCode);
					// A show waiting for this load is dropped, so a later load does not show the ad.
					showWhenLoaded = false;
					observer.onFailedLoad(errorCode);
				}

				@Override
				public void onImpression() {
					try {
						observer.onImpression();
					} finally {
						// 记录广告展示日志
						AF.logImpression();
					}
				}

				@Override
				public void onLoad() {
					if(Util.DEBUG) Log.d("MobRewardedVideoAd",
							platform+ "." + adId + " 已加载。");
					observer.onLoad();
					// The flag is cleared before show is called, so show's own clearing step finds
					// it already false.
					if(showWhenLoaded){
						showWhenLoaded = false;
						show();
					}
				}

				// Rewards and completion are passed straight through without any AF reporting,
				// unlike clicks and impressions.
				@Override
				public void onRewarded(MobRewardItem reward) {
					observer.onRewarded(reward);
				}

				@Override
				public void onRewardCompleted() {
					observer.onRewardCompleted();
				}
			};
		}
		return proxyObserver;
	}
}
