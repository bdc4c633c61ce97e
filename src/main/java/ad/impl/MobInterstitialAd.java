/*
 * Wraps a platform interstitial for callers and lets show be called without a prior load. The
 * platform ad is built lazily by InterstitialAdBuilder from the platform and ad id, with an
 * internal proxy observer attached. The proxy logs events, reports clicks and impressions to AF,
 * passes every event on to the caller's observer, and finishes a pending show once the ad has
 * loaded. showWhenLoaded carries that pending show between show and the proxy's onLoad and
 * onFailedLoad.
 */
package ad.impl;

import ad.AF;
import ad.Util;
import ad.builder.InterstitialAdBuilder;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 两个业务：
 * 一，暴露给用户使用的广告对象。
 * 二，在客户该调用加载时加载广告，在用户第一次调用显示时判断客户有没有调用加载，如果没调用就加载广告，加载完后弹窗，否则直接弹窗，如果此时广告加载失败，什么都不弹出
 * <br/>
 */
public class MobInterstitialAd implements PlatformInterstitialAd {
	// =========== 成员 ===========
	private Context context;
	String platform;
	String adId;

	/**
	 * 实现广告加载或显示的广告对象
	 */
	private PlatformInterstitialAd platformAd;
	/**
	 * 用户观察者，真正什么业务都不处理
	 */
	@Nullable
	MobAdObserver observer;
	/**
	 * 真正对广告事件发生生命的观察者，用于AF的上报
	 */
	private MobAdObserver proxyObserver;
	/**
	 * 当请求的广告加载后是否自动显示
	 */
	boolean showWhenLoaded;

	public MobInterstitialAd(Context context, String adId){
		this.context = context;
		this.adId = adId;
	}

	public MobInterstitialAd(Context context, String platform, String adId) {
		this.context = context;
		this.platform = platform;
		this.adId = adId;
	}

	@Override
	public void destroy() {
		if(this.platformAd!=null){
			this.platformAd.destroy();
		}
		this.platformAd = null;
	}

	private PlatformInterstitialAd getPlatformAd() {
		if (this.platformAd == null) {
			// The proxy observer, not the caller's, is attached, so AF reporting and auto-show
			// work whatever observer the caller sets.
			this.platformAd = InterstitialAdBuilder.build(context, platform, adId, getProxyObserver());
		}
		return this.platformAd;
	}

	public String getPlatform() {
		return platform;
	}

	@Override
	public boolean isLoaded() {
		return this.getPlatformAd().isLoaded();
	}

	@Override
	public boolean isLoading() {
		return getPlatformAd().isLoading();
	}

	@Override
	public void load() {
		// A load already in progress is not restarted. A repeated load or show during loading
		// sends no second request.
		if(getPlatformAd().isLoading()){
			return;
		}
		if (Util.DEBUG) {
			Log.d("MobInterstitialAd", "加载 " + platform + "." + adId);
		}
		getPlatformAd().load();
	}

	@Override
	public void setObserver(MobAdObserver observer) {
		this.observer = observer;
	}

	/**
	 * 设置广告平台
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
		// The old platform ad is released; the next call builds one for the new platform.
		destroy();
	}

	@Override
	public void show() {
		// Example: show before any load finds it neither loading nor loaded, so it sets
		// showWhenLoaded and loads. When onLoad arrives, the proxy calls show again, which now
		// takes the loaded branch and displays the ad. A second show while still loading only sets
		// the flag.
		if(this.getPlatformAd().isLoading()){
			showWhenLoaded = true;
		}else if(!this.getPlatformAd().isLoaded()){
			this.showWhenLoaded = true;
			this.load();
		}else{
			// Clearing the flag here means that later preloads, whose onLoad re-checks it, do not
			// pop the ad up by themselves.
			if(showWhenLoaded){
				showWhenLoaded = false;
			}
			if(Util.DEBUG) Log.d("MobInterstitialAd","显示 "+ platform + "." + adId);
			this.getPlatformAd().show();
		}
	}

	private MobAdObserver getProxyObserver() {
		if (this.proxyObserver == null) {

			proxyObserver = new MobAdObserver() {
				@Override
				public void onClicked() {
					if(Util.DEBUG) Log.d("MobInterstitialAd", "点击广告.");
					// The finally block makes AF.logClick run even if the caller's observer
					// throws.
					try {
						if (observer != null) {
							observer.onClicked();
						}
					} finally {
						// 记录广告点击日志
						AF.logClick();
					}
				}

				@Override
				public void onClose() {
					if(Util.DEBUG) Log.d("MobInterstitialAd", platform + "." + adId + " 已关闭。");
					if (observer != null) {
						observer.onClose();
					}
				}

				@Override
				public void onFailedLoad(int errorCode) {
					// Failures are logged even when DEBUG is off. A show waiting for this load is
					// dropped, so that a later preload does not pop the ad up.
					Log.d("MobInterstitialAd", platform + "广告[" + adId + "]加载失败。错误码：" + errorCode);
					showWhenLoaded = false;
					if (observer != null) {
						observer.onFailedLoad(errorCode);
					}
				}

				@Override
				public void onImpression() {
					try {
						if (observer != null) {
							observer.onImpression();
						}
					} finally {
						// 记录广告展示日志
						AF.logImpression();
					}
				}

				@Override
				public void onLoad() {
					if(Util.DEBUG) Log.d("MobInterstitialAd",
							 platform + "广告[" + adId + "]已加载。");
					if (observer != null) {
						observer.onLoad();
					}
					// Calls show rather than the platform ad directly, so the loaded check runs
					// again and the flag is cleared before display.
					if(showWhenLoaded)
						show();
				}
			};
		}
		return proxyObserver;
	}
}
