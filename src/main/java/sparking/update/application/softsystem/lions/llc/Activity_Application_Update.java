/*
 * Lists every installed package whose application flags lack the system bit and opens a detail
 * screen for the row the user taps, passing that PackageInfo as the "info" extra. A banner and an
 * interstitial ad are loaded at startup. On a tap, if the interstitial is ready it is shown, and
 * the detail screen opens only when the ad is closed; otherwise the detail screen opens at once.
 * The selectedPackage field carries the tapped package from the click handler to the ad listener.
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

public class Activity_Application_Update extends AppCompatActivity {

    List<PackageInfo> installedPackages;
    List<PackageInfo> userPackages;

    ActionBar actionBar;

    ListView appListView;
    Context context;
    ImageView backButton;
    TextView titleView;
    InstalledAppsAdapter appAdapter;
    PackageManager packageManager;
    int selectedPosition;

    InterstitialAd interstitialAd;
    PackageInfo selectedPackage;

    /**
     * Masking with FLAG_SYSTEM isolates that single bit, so other application flags never change
     * the result.
     */
    private boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private void setupAds() {

        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Kept in a field because the row click handler and reloadInterstitial both use this same
        // instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Runs after the user dismisses the ad and reads selectedPackage, which the click
                // handler set before calling show().
                Intent i = new Intent(Activity_Application_Update.this, Activity_Application_Update_Info.class);
                i.putExtra("info", selectedPackage);
                startActivity(i);
                // Requests a new ad so that isLoaded() can be true again for the next tap.
                reloadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setupToolbar() {

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("Update Application");
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22f);
        backButton = (ImageView) findViewById(R.id.arrow);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it; its own title is hidden because titleView shows the title instead.
        setSupportActionBar(mtoolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    protected void reloadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        // Both helpers look up views, so they have to run after setContentView.
        setupAds();
        setupToolbar();
        context = this;
        packageManager = getPackageManager();
        // Flags of 0 ask for no optional details; only applicationInfo is read here, for its
        // flags.
        installedPackages = packageManager.getInstalledPackages(0);
        // A package with FLAG_SYSTEM set is skipped; if every package is a system one, the list
        // stays empty and so does the ListView.
        userPackages = new ArrayList<PackageInfo>();
        for (PackageInfo pi : installedPackages) {
            if (!isSystemApp(pi)) {
                userPackages.add(pi);
            }
        }
        appListView = (ListView) findViewById(R.id.applist);
        appAdapter = new InstalledAppsAdapter(this, userPackages, packageManager);
        appListView.setAdapter(appAdapter);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Stored in a field rather than passed along because onAdClosed reads it later,
                // outside this handler.
                selectedPackage = (PackageInfo) parent.getItemAtPosition(position);
                // Example: tapping before the first ad has loaded goes straight to the else
                // branch, so there is no ad and no wait.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent i = new Intent(Activity_Application_Update.this, Activity_Application_Update_Info.class);
                    i.putExtra("info", selectedPackage);
                    startActivity(i);
                }
            }
        });
    }
}
