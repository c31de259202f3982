/*
 * Main menu screen with two entries: one opens the system app update list, the other opens the
 * device info settings screen. onCreate runs setupAds before wiring the click handlers, since
 * those handlers read the interstitial fields; setupAds loads a banner, a native app-install ad
 * and two interstitials. Each entry shows its interstitial when one is loaded and does its
 * navigation in the ad's onAdClosed callback; otherwise it navigates at once. After either
 * interstitial closes, both are requested again so a fresh ad is ready for the next tap.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class SystemUpdateMain extends AppCompatActivity {

  Context context;
  LinearLayout systemAppUpdateLayout;
  LinearLayout phoneUpdateLayout;
  InterstitialAd systemAppAd;
  InterstitialAd deviceInfoAd;
  TextView titleView;
  ImageView arrowView;
  ActionBar actionBar;

  /**
   * Binds each asset view of the inflated layout to the native ad view and copies in the headline,
   * body, call to action and icon. setNativeAd is called last, after every asset view is
   * registered and filled.
   */
  private void populateNativeAd(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
    VideoController vc = nativeAd.getVideoController();

    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
    // VideoController will call methods on this object when events occur in the video
    // lifecycle.
    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
      @Override
      public void onVideoEnd() {
        super.onVideoEnd();
      }
    });

    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
    adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

    MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
    ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);
    // Show the media view when the ad has a video asset, otherwise the first image.
    if (vc.hasVideoContent()) {
      adView.setMediaView(mediaView);
      mainImageView.setVisibility(View.GONE);
    } else {
      adView.setImageView(mainImageView);
      mediaView.setVisibility(View.GONE);

      List<NativeAd.Image> images = nativeAd.getImages();
      mainImageView.setImageDrawable(images.get(0).getDrawable());
    }

    // A missing rating hides the stars with INVISIBLE rather than GONE, so the layout keeps their
    // space.
    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar) adView.getStarRatingView())
          .setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeAd);
  }

  private void setupToolbar() {
    Toolbar toolbar = ((Toolbar) findViewById(R.id.main_toolbar_actionbar));

    // A custom title view replaces the toolbar title. setTextSize with a bare number uses scaled
    // pixels, so 22 means 22sp.
    titleView = (TextView) findViewById(R.id.toolbar_title);
    titleView.setText("System Update");
    titleView.setTextColor(getResources().getColor(R.color.white));
    titleView.setTextSize(22);

    // The arrow image acts as this screen's back button.
    arrowView = (ImageView) findViewById(R.id.arrow);
    arrowView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    // The Toolbar becomes the support action bar. Its own title and up arrow are then turned off,
    // since the custom title view and arrow image take their place.
    setSupportActionBar(toolbar);

    actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(false);
  }

  private void setupAds() {
    ////////////////////////// banner ad

    final AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
    final AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    ////////////////////////// native video ad
    MobileAds.initialize(SystemUpdateMain.this, getResources().getString(R.string.App_Id));

    AdLoader.Builder builder =
        new AdLoader.Builder(SystemUpdateMain.this, getResources().getString(R.string.Native_Id));
    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
      @Override
      public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

        // removeAllViews before addView keeps at most one native ad in the frame if this listener
        // fires again.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_native_video_place);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
            .inflate(R.layout.native_ad_onlyvideowithinstall, null);
        populateNativeAd(nativeAppInstallAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
      }
    });

    // Native video ads start with sound on.
    VideoOptions videoOptions = new VideoOptions.Builder()
        .setStartMuted(false)
        .build();

    NativeAdOptions adOptions = new NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .build();

    builder.withNativeAdOptions(adOptions);
    // A failed load is ignored, leaving the frame as laid out.
    AdLoader adLoader = builder.withAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
      }

    }).build();

    adLoader.loadAd(new AdRequest.Builder().build());

    // Both interstitials use the same ad unit, but each has its own onAdClosed action, so each
    // menu entry gets its own follow-up.
    systemAppAd = new InterstitialAd(this);
    systemAppAd.setAdUnitId(getString(R.string.interstitial));
    systemAppAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
      }

      @Override
      public void onAdFailedToLoad(int i) {
      }

      @Override
      public void onAdClosed() {
        Intent intent = new Intent(SystemUpdateMain.this, SystemAppUpdate.class);
        // Same extra as the direct path in onCreate, so SystemAppUpdate gets identical input
        // whether or not an ad was shown.
        intent.putExtra("sysapp", "sysapp");
        startActivity(intent);
        reloadInterstitialAds();

      }
    });
    systemAppAd.loadAd(new AdRequest.Builder().build());

    deviceInfoAd = new InterstitialAd(this);
    deviceInfoAd.setAdUnitId(getString(R.string.interstitial));
    deviceInfoAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdFailedToLoad(int i) {

      }

      @Override
      public void onAdClosed() {
        // Opens the system device info settings screen once the ad is dismissed.
        startActivityForResult(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 0);
        reloadInterstitialAds();
      }
    });
    deviceInfoAd.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Requests new ads for both interstitials, including the one that was not just shown.
   */
  protected void reloadInterstitialAds() {
    systemAppAd.loadAd(new AdRequest.Builder().build());
    deviceInfoAd.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.system_update_main);

    // setupAds must run before the click listeners below are attached, since they read systemAppAd
    // and deviceInfoAd.
    setupAds();
    setupToolbar();

    context = this;

    systemAppUpdateLayout = (LinearLayout) findViewById(R.id.system_app_update);
    phoneUpdateLayout     = (LinearLayout) findViewById(R.id.phone_update);

    systemAppUpdateLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When the ad is loaded, navigation waits for its onAdClosed callback; otherwise the
        // activity starts at once.
        if (systemAppAd.isLoaded()) {
          systemAppAd.show();
        } else {
          Intent intent = new Intent(SystemUpdateMain.this, SystemAppUpdate.class);
          intent.putExtra("sysapp", "sysapp");
          startActivity(intent);
        }
      }
    });

    phoneUpdateLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same pattern as the other entry: a loaded ad defers the settings screen to its
        // onAdClosed, otherwise it opens directly.
        if (deviceInfoAd.isLoaded()) {
          deviceInfoAd.show();
        } else {
          startActivityForResult(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 0);
        }
      }
    });
  }
}
