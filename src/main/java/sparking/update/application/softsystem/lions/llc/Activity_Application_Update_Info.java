/*
 * Shows one package from the "info" extra: its label, icon, version name, target SDK and APK path,
 * with one control that launches the app and one that opens its store listing. After filling the
 * views it starts an UpdateChecker run for the package's version name and package name. This
 * activity is the UpdateResultListener, so each result arrives as one of the on... callbacks,
 * which rewrite the update label and enable or disable it. LaunchClickListener reads packageName,
 * which populateInfo sets, so the open control depends on populateInfo having run first.
 */
package sparking.update.application.softsystem.lions.llc;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

@SuppressLint("NewApi")
public class Activity_Application_Update_Info extends AppCompatActivity implements UpdateResultListener {

    PackageInfo packageInfo;

    String packageName;

    ImageView iconView;
    TextView appNameView;
    TextView openView;
    TextView updateView;
    TextView versionView;
    TextView targetSdkView;
    TextView pathView;
    Context context;
    LinearLayout updateButton;

    /**
     * Banner only; this screen loads no interstitial.
     */
    private void loadAds() {

        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * getLaunchIntentForPackage gives null for a package with no launcher entry; any exception
     * from startActivity is caught and dropped, so the tap simply does nothing.
     */
    class LaunchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e) {
            }

        }
    }

    class MarketClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The market: scheme is tried first. If no app handles it, the
            // ActivityNotFoundException falls back to the web URL, e.g. package com.example.app
            // gives details?id=com.example.app on either address.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageInfo.packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageInfo.packageName)));
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Needs packageInfo and every view field to be set, which is why onCreate calls it last.
     */
    @SuppressLint("NewApi")
    private void populateInfo() {

        ApplicationInfo ai = packageInfo.applicationInfo;

        appNameView.setText(getPackageManager().getApplicationLabel(ai));

        Drawable icon = getPackageManager().getApplicationIcon(ai);
        // Saved here for LaunchClickListener, which has no other way to reach the package name.
        packageName = packageInfo.packageName;

        iconView.setImageDrawable(icon);
        versionView.setText("Version:" + packageInfo.versionName);
        // The integer is shown as a bare number, e.g. 28 becomes "28", without the
        // "Version:"-style prefix.
        targetSdkView.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
        pathView.setText(packageInfo.applicationInfo.sourceDir);

        openView.setOnClickListener(new LaunchClickListener());
        updateView.setOnClickListener(new MarketClickListener());

        // The new instance is not kept; the following calls go through UpdateChecker's static
        // methods.
        new UpdateChecker(this, this);
        UpdateChecker.setLaunchInterval(2);
        UpdateChecker.runUpdateTask(packageInfo.versionName, packageInfo.packageName);

    }

    /**
     * Behaves the same as onShowUpdateDialog: it shows the latest version, switches the button to
     * button_round1 and enables the label so MarketClickListener can fire.
     */
    @Override
    public void onUpdateSkipped(String latest, String current) {

        updateView.setText("Click to Update available: " + latest);
        updateButton.setBackgroundResource(R.drawable.button_round1);
        updateView.setEnabled(true);
    }

    @Override
    public void onShowUpdateDialog(String latest, String current) {
        updateView.setText("Click to Update available: " + latest);
        updateButton.setBackgroundResource(R.drawable.button_round1);
        updateView.setEnabled(true);
    }

    @Override
    public void onUpToDate(String latest, String current) {
        // Unlike the update branches, this leaves updateButton's background unchanged.
        updateView.setText("No Update: " + latest);
        updateView.setEnabled(false);
    }

    /**
     * This callback and the ones after it each set a fixed message and disable the label, so
     * tapping it does not open the store.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_info);
        loadAds();
        context = this;

        // setStatusBarColor exists from API 21. It takes effect only when system bar backgrounds
        // are drawn and the translucent status flag is cleared, hence the two flag calls before
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener());

        iconView = (ImageView) findViewById(R.id.icon_iv);

        appNameView = (TextView) findViewById(R.id.appname_tv);
        versionView = (TextView) findViewById(R.id.version_tv);
        targetSdkView = (TextView) findViewById(R.id.targetsdk_tv);
        pathView = (TextView) findViewById(R.id.path_tv);
        openView = (TextView) findViewById(R.id.open_tv);
        updateView = (TextView) findViewById(R.id.update_tv);
        // Every view has to be found before populateInfo, which writes into all of them.
        updateButton = (LinearLayout)findViewById(R.id.button_update);

        try {
            // A missing extras bundle or a wrong type is caught and logged here, and populateInfo
            // still runs afterward.
            packageInfo = (PackageInfo) getIntent().getExtras().get("info");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        populateInfo();
    }
}
