/*
 * Shows the splash layout, makes sure storage and phone-call permissions are granted on API 23 and
 * up, then loads an interstitial ad and moves to Activity_Home at most once. The move can come
 * from three places: the ad being closed, three seconds after the ad fails to load, or a
 * ten-second fallback. navigationPending is the shared flag that lets only the first of these
 * start Activity_Home and finish the splash. Below API 23 the ad loads straight from onCreate;
 * otherwise it loads only once checkPermissions reports all granted or onRequestPermissionsResult
 * sees every permission granted.
 */
package sparking.update.application.softsystem.lions.llc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sparking.update.application.softsystem.lions.llc.R;

public class Splash_Screen extends Activity {

    private InterstitialAd interstitialAd;
    /**
     * True from the start of an ad load until the first navigation path runs. Each path clears it
     * before startActivity, so any later path does nothing; only another loadInterstitialAd call
     * sets it again.
     */
    boolean navigationPending = false;
    /** Holds the delayed moves to Activity_Home, which are dropped when the splash is destroyed. */
    private final Handler handler = new Handler();

    /**
     * Both buttons share one listener, so callers tell them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showAlert(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(Splash_Screen.this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    /**
     * Each call builds a new InterstitialAd and posts another fallback, so calling it twice leaves
     * two pending fallbacks; the shared flag still lets only one navigation through.
     */
    private void loadInterstitialAd(){

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Set here so that every navigation path below finds it armed, since each one checks it
        // before acting.
        navigationPending = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only the first path to see the flag navigates; if the ad is closed before ten
                // seconds, the fallback later finds the flag cleared and does nothing.
                if(navigationPending) {
                    Intent i = new Intent(Splash_Screen.this, Activity_Home.class);
                    navigationPending = false;
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // On a failed load the splash still waits three seconds before moving on; posting
                // through handler lets onDestroy cancel it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(navigationPending) {
                            Intent i = new Intent(Splash_Screen.this, Activity_Home.class);
                            navigationPending = false;
                            startActivity(i);
                            finish();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // If the fallback has already navigated, the late ad is not shown over
                // Activity_Home.
                if (interstitialAd.isLoaded() && navigationPending) {
                    interstitialAd.show();
                }
            }
        });
        //Fallback if the ad screen still has not come
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ten seconds after loading starts, this navigates if neither onAdClosed nor the
                // failure path has done so, even while an ad is still on screen.
                if(navigationPending) {
                    Intent i = new Intent(Splash_Screen.this, Activity_Home.class);
                    navigationPending = false;
                    startActivity(i);
                    finish();
                }
            }
        }, 10000);

    }

    //Check of all permissions are granted and return boolean value
        public boolean checkPermissions(){

            final String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            final String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            final String callPermission = Manifest.permission.CALL_PHONE;
            int writePermissionResult= ContextCompat.checkSelfPermission(this,writePermission);
            int readPermissionResult= ContextCompat.checkSelfPermission(this,readPermission);
            int callPermissionResult= ContextCompat.checkSelfPermission(this,callPermission); 

            // Collects only the permissions not yet granted; with both storage permissions granted
            // but CALL_PHONE denied, the list is just [CALL_PHONE].
            List<String> listPermissionsNeeded= new ArrayList<>(); 
                if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(writePermission);
                }
                if (readPermissionResult != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(readPermission);
                }

                if (callPermissionResult != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(callPermission);
                }
                // Any missing permission triggers the system request with code 100 and returns
                // false; the answer arrives later in onRequestPermissionsResult, which then
                // decides whether to load the ad.
                if (!listPermissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
                    return false;
                }
                return true;
            }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);
        //checking android version for requesting permissions before loading ads
        if(Build.VERSION.SDK_INT < 23) {
            loadInterstitialAd();
        }
        else{
            // A false result means a request is in flight, so the ad load waits for
            // onRequestPermissionsResult.
            if(checkPermissions()){
             loadInterstitialAd();
            }

            }
        }

    @Override
    protected void onDestroy() {
        // Drops the pending three-second and ten-second navigations so they cannot start
        // Activity_Home from a destroyed splash.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {    
 
        switch (requestCode) {
            case 100: {
                // Every permission starts as granted and only those listed in this result
                // overwrite it, so a permission absent from permissions counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // An empty grantResults, as when the request is interrupted, does nothing here: no
                // ad load and no navigation.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);}
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        loadInterstitialAd();
                        Toast.makeText(getApplicationContext(),"Please wait App will be start",Toast.LENGTH_SHORT).show();
                    } else {
                        // A rationale dialog appears if any of the three can still be asked for.
                        // OK asks again through checkPermissions, whose answer comes back into
                        // this method, and Cancel finishes the splash.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {  
 
                            showAlert("Permission required for this app",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            System.gc();
                                            Splash_Screen.this.finish();

                                }
                            }
                        });
                            // shouldShowRequestPermissionRationale will return true    
 
                        } else {
                            // When none can be asked for again, only a toast is shown and the
                            // splash stays without any navigation scheduled.
                            Toast.makeText(this,"Go to settings and enable permissions",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }  
        }
    }  
}
