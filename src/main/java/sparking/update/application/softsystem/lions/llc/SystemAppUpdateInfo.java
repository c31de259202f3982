/*
 * Shows details of one installed package handed over by the launching intent, and reports whether
 * the store has a newer version. onCreate binds the layout views, reads the PackageInfo from the
 * "info" extra, then calls showAppInfo. showAppInfo fills in the name, icon, version, target SDK
 * and APK path, and starts an update check with this activity as the listener. The listener
 * callbacks rewrite the update label and enable it only when an update is reported; tapping it
 * opens the store page, while the open label launches the package. packageName is set in
 * showAppInfo and read by the launch listener, so that order must hold.
 */
package sparking.update.application.softsystem.lions.llc;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import sparking.update.application.softsystem.lions.llc.updatecheck.UpdateChecker;
import sparking.update.application.softsystem.lions.llc.updatecheck.UpdateResultListener;

public class SystemAppUpdateInfo extends AppCompatActivity implements UpdateResultListener {
  Context context;
  LinearLayout updateButton;


  ImageView iconView;

  TextView appNameView;
  TextView versionView;
  TextView targetSdkView;
  TextView pathView;
  TextView openView;
  TextView updateView;
  String packageName;
  PackageInfo packageInfo;

  /**
   * Loads a banner into the layout's ad view, so setContentView must already have run; onCreate
   * calls it right after.
   */
  private void loadBannerAd() {
    final AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
    final AdRequest adRequest = new AdRequest.Builder()
        .build();
    mAdView.loadAd(adRequest);
  }

  @SuppressLint("NewApi")
  private void showAppInfo() {
    // Label and icon come from the package's ApplicationInfo through the PackageManager, so the
    // screen shows the app's label rather than its package id.
    appNameView.setText(getPackageManager().getApplicationLabel(
        packageInfo.applicationInfo));
    Drawable icon = getPackageManager().getApplicationIcon(
        packageInfo.applicationInfo);
    // packageName is cached here for LaunchAppClickListener; a launch attempt before this line
    // would use null.
    packageName = packageInfo.packageName;
    iconView.setImageDrawable(icon);

    versionView.setText("Version:" + packageInfo.versionName);

    // targetSdkVersion is an int, so it is converted to text; for example, 28 displays as "28".
    targetSdkView.setText(Integer
        .toString(packageInfo.applicationInfo.targetSdkVersion));

    pathView.setText(packageInfo.applicationInfo.sourceDir);

    openView.setOnClickListener(new LaunchAppClickListener());
    updateView.setOnClickListener(new MarketClickListener());
    // The activity is passed as both context and result listener. The returned instance is not
    // kept, and the check is started through the static calls that follow, with the installed
    // version name and the package id.
    new UpdateChecker(this, this);
    UpdateChecker.setLaunchInterval(2);
    UpdateChecker.runUpdateTask(packageInfo.versionName, packageInfo.packageName);

  }

  /**
   * This callback and onShowUpdateDialog show the same text, highlight the button background and
   * enable the label, so a tap leads to the store page.
   */
  @Override
  public void onUpdateSkipped(String latestVersion, String appVersion) {
    updateView.setText("Click to Update available: " + latestVersion);
    updateButton.setBackgroundResource(R.drawable.button_round1);
      updateView.setEnabled(true);
  }

  @Override
  public void onShowUpdateDialog(String latestVersion, String appVersion) {
    updateView.setText("Click to Update available: " + latestVersion);
    updateButton.setBackgroundResource(R.drawable.button_round1);
    updateView.setEnabled(true);
  }

  @Override
  public void onUpToDate(String latestVersion, String appVersion) {
    updateView.setText("No Update: " + latestVersion);
    updateView.setEnabled(false);
  }

  @Override
  public void onPreCheck() {
    updateView.setText("App unpublished");
    updateView.setEnabled(false);
  }

  @Override
  public void onPostCheck() {
    updateView.setText("Error");
    updateView.setEnabled(false);
  }

  @Override
  public void onNetworkError() {
    updateView.setText("Network Error");
    updateView.setEnabled(false);
  }

  @Override
  public void onStoreError() {
    updateView.setText("Store Error");
    updateView.setEnabled(false);
  }

  @Override
  public void onBackPressed() {
    // finish runs after the default back handling, to end this activity explicitly.
    super.onBackPressed();
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.system_app_update_info);
    loadBannerAd();

    ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    context = this;

    // status bar
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    // Every view must be bound before showAppInfo runs, since it writes to each of them.
    iconView = (ImageView) findViewById(R.id.icon_iv);
    appNameView = (TextView) findViewById(R.id.appname_tv);
    versionView = (TextView) findViewById(R.id.version_tv);
    targetSdkView = (TextView) findViewById(R.id.targetsdk_tv);
    pathView = (TextView) findViewById(R.id.path_tv);
    openView = (TextView) findViewById(R.id.open_tv);
    updateView = (TextView) findViewById(R.id.update_tv);
    updateButton = (LinearLayout) findViewById(R.id.button_update);

    // The launching intent must carry a PackageInfo under "info". Any exception while reading it
    // is printed, and packageInfo stays unset.
    try {
      packageInfo = (PackageInfo) getIntent().getExtras().get("info");
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    showAppInfo();

  }

  class LaunchAppClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Starts the package's launch intent. Any exception, for example when the package has no
      // launchable activity, is swallowed, so the tap does nothing.
      try {
        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
      } catch (Exception e) {

      }
    }
  }

  class MarketClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
            .parse("market://details?id="
                + packageInfo.packageName)));
      } catch (ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
            .parse("http://play.google.com/store/apps/details?id="
                + packageInfo.packageName)));
      }
    }

  }
}
