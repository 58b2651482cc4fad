/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served by Maven Central), and the
 * stand-in ad server: each load is answered on the main thread with a house ad made from the
 * request (its ad unit, sizes and custom targeting); nothing leaves the device. A native ad is
 * served when the loader asks for one, otherwise a banner of the first requested size. An empty
 * ad unit id is refused as the real SDK does (ERROR_CODE_INVALID_REQUEST). Only the members the
 * app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.TreeMap;

public final class AdLoader {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            serve(request);
        });
    }

    private void serve(AdRequest request) {
        AdListener listener = builder.adListener != null ? builder.adListener : new AdListener() { };
        if (builder.adUnitId == null || builder.adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
            return;
        }
        String targeting = new TreeMap<>(request.getCustomTargeting()).toString();
        if (builder.nativeListener != null) {
            builder.nativeListener.onNativeAdLoaded(new HouseNativeAd(builder.adUnitId, targeting));
        } else if (builder.bannerListener != null && builder.bannerSizes.length > 0) {
            AdSize size = builder.bannerSizes[0];
            AdManagerAdView adView = new AdManagerAdView(builder.context);
            adView.setAdUnitId(builder.adUnitId);
            adView.setAdSize(size);
            TextView text = new TextView(builder.context);
            text.setGravity(Gravity.CENTER);
            text.setText("House ad " + size + " for " + builder.adUnitId);
            adView.addView(text);
            builder.bannerListener.onAdManagerAdViewLoaded(adView);
            listener.onAdLoaded();
            listener.onAdImpression();
        } else {
            listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "No ad format requested"));
        }
    }

    /** The native house ad: its texts name the ad unit and the targeting it was asked with. */
    private static final class HouseNativeAd extends NativeAd {
        private final String adUnitId;
        private final String targeting;

        HouseNativeAd(String adUnitId, String targeting) {
            this.adUnitId = adUnitId;
            this.targeting = targeting;
        }

        @Override
        public String getHeadline() {
            return "House ad for " + adUnitId;
        }

        @Override
        public String getBody() {
            return "Targeting " + targeting;
        }

        @Override
        public String getCallToAction() {
            return "Learn more";
        }

        @Override
        public String getAdvertiser() {
            return "Stand-in ad server";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public void destroy() {
        }
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private OnAdManagerAdViewLoadedListener bannerListener;
        private AdSize[] bannerSizes = new AdSize[0];
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            bannerListener = listener;
            bannerSizes = sizes;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withAdManagerAdViewOptions(AdManagerAdViewOptions options) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
