/*
 * Adapts a Facebook Audience Network interstitial to PlatformInterstitialAd and forwards display,
 * dismiss, error, load and click events to the observer. The SDK object is built lazily with the
 * placement id. The SDK offers no loading query that this code uses, so a flag is kept here
 * instead.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * 本类只做接口转换，不处理额外业务
 * Facebook插屏广告接口实现。
 * <br/>
 */
public class FacebookInterstitialAd implements PlatformInterstitialAd {
	private static final String logTag = FacebookInterstitialAd.class.getName();
	// =========== 成员 ===========
	private String placementId;

	// fb的插屏对象
	private InterstitialAd interstitialAd;
	private Context context;
	// 广告事件的观察者
	private MobAdObserver observer;
	/**
	 * Set true by load and cleared only by onAdLoaded or onError. It stays true until one of those
	 * callbacks arrives.
	 */
	private boolean loading;

	public FacebookInterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
		this.context = context;
	}

	private InterstitialAd getInterstitialAd(){
		if(interstitialAd==null) {
			interstitialAd = new InterstitialAd(context, placementId);
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
					observer.onImpression();
				}
				@Override
				public void onInterstitialDismissed(Ad ad) {
					observer.onClose();
				}

				@Override
				public void onError(Ad ad, AdError error) {
					if(Util.DEBUG) {
						Log.d(logTag, "加载广告失败,错误码:" + error.getErrorCode()
								+ "," + error.getErrorMessage());
					}
					// Clearing the flag before notifying the observer means an observer that calls
					// load again on failure is not blocked by a stale loading state.
					loading = false;
					observer.onFailedLoad(error.getErrorCode());
				}

				@Override
				public void onAdLoaded(Ad ad) {
					loading = false;
					// 广告缓冲成功
					observer.onLoad();
				}

				@Override
				public void onAdClicked(Ad ad) {
					observer.onClicked();
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
		}
		return interstitialAd;
	}

	@Override
	public void destroy() {
		// Goes through getInterstitialAd, so calling destroy before any other method first creates
		// the SDK object and then destroys it.
		this.getInterstitialAd().destroy();
	}

	@Override
	public boolean isLoaded() {
		// An ad counts as loaded only while the SDK reports it loaded and not invalidated. A stale
		// ad therefore reads as not loaded, and MobInterstitialAd.show reloads it instead of
		// showing it.
		return getInterstitialAd().isAdLoaded() && !getInterstitialAd().isAdInvalidated();
	}

	@Override
	public boolean isLoading() {
		return this.loading;
	}

	@Override
	public void load() {
		this.loading = true;
		getInterstitialAd().loadAd();
	}

	@Override
	public void setObserver(MobAdObserver observer) {
		this.observer = observer;
	}

	@Override
	public void show() {
		this.getInterstitialAd().show();
	}
}
