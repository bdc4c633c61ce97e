/*
 * Adapts a Google Mobile Ads interstitial to the PlatformInterstitialAd interface and forwards
 * each SDK event to the MobAdObserver given to setObserver. The SDK object is created on first use
 * by isLoaded, isLoading, load or show. The listener reads the observer field only when an event
 * fires, so an observer set after creation still receives events.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 本类只做接口转换，不处理额外业务
 * AdMob插屏广告接口实现。
 * <br/>
 */
public class AdMobInterstitialAd implements PlatformInterstitialAd {

	private static final String logTag = AdMobInterstitialAd.class.getName();

	// =========== 成员变量 ===========
	private String adUnitId;

	private Context context;
	private InterstitialAd interstitialAd;
	// 广告事件的观察者
	private MobAdObserver observer;

	public AdMobInterstitialAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
		this.context = context;
	}

	/**
	 * Builds the SDK interstitial once and caches it, setting the unit id and the listener before
	 * it is first returned. Any load or show therefore always has both in place.
	 */
	private InterstitialAd getInterstitialAd(){
		if(interstitialAd==null){
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(adUnitId);
			if(Util.DEBUG) Log.d(logTag, "广告ID："+adUnitId);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					observer.onClicked();
				}

				@Override
				public void onAdClosed() {
					observer.onClose();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					observer.onFailedLoad(errorCode);
				}

				@Override
				public void onAdImpression() {
					observer.onImpression();
				}

				@Override
				public void onAdLoaded() {
					observer.onLoad();
				}
			});
		}
		return interstitialAd;
	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean isLoaded() {
		return getInterstitialAd().isLoaded();
	}

	@Override
	public boolean isLoading() {
		return getInterstitialAd().isLoading();
	}

	@Override
	public void load() {
		if(Util.DEBUG) Log.d(logTag, "加载 "+adUnitId);
		// Each load builds a new request with no extra targeting. The outcome arrives later
		// through onAdLoaded or onAdFailedToLoad.
		AdRequest.Builder builder = new AdRequest.Builder();
		getInterstitialAd().loadAd(builder.build());
	}

	@Override
	public void setObserver(MobAdObserver observer) {
		this.observer = observer;
	}

	@Override
	public void show() {
		getInterstitialAd().show();
	}
}
