/*
 * Lists the installed packages flagged as system apps and opens SystemAppUpdateInfo for the one
 * tapped, passing its PackageInfo under "info". An interstitial ad is requested at start. If it is
 * ready when a row is tapped, the ad is shown and navigation waits until it closes; otherwise the
 * tap navigates at once. After each close, a new ad is requested for the next tap.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import sparking.update.application.softsystem.lions.llc.adapter.InstalledAppsAdapter;

public class SystemAppUpdate extends AppCompatActivity {
    ListView appList;
    List<PackageInfo> installedPackages;
    List<PackageInfo> systemPackages;
    /**
     * Set by the list tap before the ad is shown and read later by onAdClosed, so it must keep the
     * tapped row until then.
     */
    PackageInfo selectedPackage;
    PackageManager packageManager;
    InstalledAppsAdapter appAdapter;
    Context context;
    /**
     * Static, so the "sysapp" extra from the latest launch is shared by every instance.
     */
    static String launchFilter;
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    ImageView backArrow;
    TextView titleView;

    private boolean isSystemApp(PackageInfo pkgInfo) {
        // Masks the flags, so any package with FLAG_SYSTEM set counts, including updated system
        // apps, which keep that flag.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("System App Update");
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22);
        backArrow = (ImageView) findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getSupportActionBar returns null until setSupportActionBar has run, so this order
        // matters; the built-in title is hidden because titleView supplies it.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void setupAds() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // When an ad was shown, navigation happens here, and reloadAd then prepares an ad
                // for the next tap.
                Intent intent = new Intent(SystemAppUpdate.this, SystemAppUpdateInfo.class);
                intent.putExtra("info", selectedPackage);
                startActivity(intent);
                reloadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        AdRequest iRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(iRequest);
    }

    protected void reloadAd() {
        // An interstitial can be shown only once per load, so every close requests a fresh one.
        AdRequest iRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(iRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_app_update);
        launchFilter = getIntent().getStringExtra("sysapp");
        context = this;

        // setupAds must run before the list listener exists, because the listener calls
        // interstitialAd.isLoaded.
        setupAds();
        setupToolbar();

        packageManager = this.getPackageManager();
        // Flag 0 asks only for basic package info; the loop keeps the packages that pass
        // isSystemApp, in the order the system returns them.
        installedPackages = packageManager.getInstalledPackages(0);
        systemPackages = new ArrayList<>();
        for (PackageInfo packageInfo : installedPackages) {
            //Filtering for only System Apps
            if (isSystemApp(packageInfo)) {
                systemPackages.add(packageInfo);
            }
        }

        appList = (ListView) findViewById(R.id.applist);
        appAdapter = new InstalledAppsAdapter(SystemAppUpdate.this, systemPackages, packageManager);

        appList.setAdapter(appAdapter);

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The cast requires InstalledAppsAdapter to return a PackageInfo from getItem.
                selectedPackage = (PackageInfo) parent.getItemAtPosition(pos);

                // isLoaded is false while a request is pending or has failed, so the user never
                // waits for an ad before opening the info screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(SystemAppUpdate.this, SystemAppUpdateInfo.class);
                    intent.putExtra("info", selectedPackage);
                    startActivity(intent);
                }
            }
        });
    }
}
