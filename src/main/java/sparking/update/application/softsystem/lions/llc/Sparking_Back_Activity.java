/*
 * Runs an exit screen with a banner ad, a yes control that ends the whole process, and a no
 * control that returns to Activity_Home. It also suggests other apps fetched from two server
 * endpoints. When a network is present, onCreate starts AppsLoader and TopAppsLoader. Each one
 * POSTs this app's package name on a background thread, parses the "data" array, and keeps entries
 * whose PkgName differs from this package. The loaders then order their results randomly and post
 * message 0 or 1 to handler, which runs on the main thread and fills either the grid or the single
 * featured panel.
 */
package sparking.update.application.softsystem.lions.llc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sparking.update.application.softsystem.lions.llc.activity.Activity_Home;
import sparking.update.application.softsystem.lions.llc.AppData.AppInfo;

@SuppressLint("NewApi")
public class Sparking_Back_Activity extends Activity {
    /**
     * Raw body of the latest POST reply; both load methods write to it.
     */
    String response = null;
    String packageName;
    ArrayList<AppInfo> appsList = new ArrayList<>();
    ArrayList<AppInfo> randomApps = new ArrayList<>();
    ArrayList<AppInfo> topAppsList = new ArrayList<>();
    ArrayList<AppInfo> randomTopApps = new ArrayList<>();
    /**
     * Holds the indexes AppsLoader has already drawn, so no entry is picked twice.
     */
    ArrayList<Integer> randomAppIndexes;
    ArrayList<Integer> topAppIndexes;
    /**
     * Assigned by the adapter for whichever row is being bound at the moment; every row shares
     * this one field.
     */
    AppViewHolder viewHolder;
    String exitTopUrl = "http://www.appstore.example/exittop/appsexittop.php";
    String exitUrl = "http://www.appstore.example/exit/appsexit.php";
    String currentPackageName;
    Context appContext;
    TextView yesButton;
    TextView noButton;
    GridView gridView;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from AppsLoader, 1 from TopAppsLoader, and 99 from either when an
            // exception escaped; 99 does nothing. The size checks matter because the loaders post
            // even when nothing was loaded.
            switch (msg.what) {
                case 0:
                    if (randomApps.size() > 0) {
                        setupGrid(randomApps);
                    }
                    break;
                case 1:
                    if (randomTopApps.size() > 0) {
                        showSuperbApp(randomTopApps);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binds the grid to an adapter over the shuffled list and installs a tap handler that looks up
     * the tapped entry by position in that same list. getAppName returns the PkgName the server
     * sent, as loadAppsList stores it.
     */
    private void setupGrid(final ArrayList<AppInfo> randomApps) {
        for (int i = 0; i <= randomApps.size(); i++) {
            gridView = (GridView) findViewById(R.id.nice_gridlist);
            AppGridAdapter ga = new AppGridAdapter(this,
                    R.layout.nice_list_appstore, randomApps);
            gridView.setAdapter(ga);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                    try {
                        // The market scheme opens an installed store app; if no activity handles
                        // it, ActivityNotFoundException leads to the web store page with the same
                        // id.
                        appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + randomApps.get(i).getAppName())));
                    } catch (ActivityNotFoundException anfe) {
                        appContext.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + randomApps.get(i).getAppName())));
                    }
                }
            });
            break;
        }
    }

    /**
     * Caches a row's two child views in the row's tag so that recycled rows skip findViewById.
     */
    static class AppViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    /**
     * Each row shows the AppIcon URL, which sits in the version slot, and the AppName text, which
     * sits in the package-name slot, following the mapping made in loadAppsList.
     */
    private class AppGridAdapter extends ArrayAdapter<AppInfo> {
        ArrayList<AppInfo> apps = new ArrayList<>();
        Context context;
        int layoutId;

        public AppGridAdapter(Context context, int resId, ArrayList<AppInfo> randomApps) {
            super(context, resId, randomApps);
            this.layoutId = resId;
            this.context = context;
            this.apps = randomApps;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A null view means there is no row to recycle, so one is inflated and its holder
            // attached; otherwise the holder comes back from the tag.
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
                viewHolder = new AppViewHolder();
                viewHolder.iconView = (ImageView) view.findViewById(R.id.imglogo);
                viewHolder.nameView = (TextView) view.findViewById(R.id.txtname);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder) view.getTag();
            }

            // Scales the icon between 100% and 90% around its centre, 600 ms each way, reversing
            // without end, so the icon pulses.
            Animation animation = new ScaleAnimation(
                    1f, 0.9f, 1f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            viewHolder.iconView.startAnimation(animation);
            animation.setDuration(600);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);

            // apps is the same list handed to the ArrayAdapter superclass, so every position the
            // grid asks for lies inside it.
            AppInfo app = apps.get(position);
            Glide.with(context).load(app.getVersion()).into(viewHolder.iconView);
            viewHolder.nameView.setText(app.getPackageName());

            return view;
        }
    }


    /**
     * Runs on the AsyncTask thread and does nothing when exitUrl is empty. The form body has a
     * single field, packagename, holding this app's id. If the request throws, the error is
     * swallowed and parsing goes on with whatever response already held. A JSONException or
     * IOException ends the loop and keeps the entries added so far; other exceptions reach
     * AppsLoader's catch.
     */
    private void loadAppsList() {
        if (!exitUrl.equals("")) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // The permit-all policy applies only to the calling thread, which here is the
            // background thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            HttpPost httpPost = new HttpPost(exitUrl);
            try {

                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);

                nameValuePairs.add(new BasicNameValuePair(
                        "packagename", appContext.getPackageName()));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                try {
                    response = EntityUtils.toString(httpclient.execute(httpPost).getEntity());
                } catch (Exception e) {
                }
                JSONObject json = new JSONObject(response);
                JSONArray data = json.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);
                    String appName = c.getString("AppName");
                    String pkgName = c.getString("PkgName");
                    String appIcon = c.getString("AppIcon");

                    // This app's own id, trimmed, is excluded so it is never suggested to itself.
                    // For example, if data holds this app and two others, appsList grows by two.
                    packageName = getApplicationContext().getPackageName().trim();
                    if (!pkgName.equals(packageName)) {

                        AppInfo app = new AppInfo();
                        // The fields are crossed on purpose: AppName goes to setPackageName,
                        // PkgName to setAppName, and AppIcon to setVersion. The grid, the featured
                        // panel and the store links all read the slots back the same way.
                        app.setPackageName(appName);
                        app.setAppName(pkgName);
                        app.setVersion(appIcon);
                        appsList.add(app);
                        // Passes the list as it stands after each added entry, so AppInfo holds
                        // the full list once the loop ends.
                        AppInfo.setUpdatedItems(appsList);
                    }

                }
            } catch (JSONException e) {
            } catch (IOException e) {
            }
        }

    }

    /**
     * Shows only the first entry of the given list. handler calls this only when the list is
     * non-empty, so get(0) always has an element. A tap follows the same store path as the grid:
     * market scheme first, web page on ActivityNotFoundException.
     */
    private void showSuperbApp(final ArrayList<AppInfo> appsList) {
        RelativeLayout superbLayout = (RelativeLayout) findViewById(R.id.superb_lay);
        ImageView superbImage = (ImageView) findViewById(R.id.superb_icon);
        TextView superbName = (TextView) findViewById(R.id.superb_appname);

        AppInfo app = appsList.get(0);

        Glide.with(appContext).load(app.getVersion()).into(superbImage);
        superbName.setText(app.getPackageName());

        superbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appsList.get(0).getAppName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appsList.get(0).getAppName())));
                }

            }
        });
    }

    /**
     * Same request and mapping as loadAppsList, but against exitTopUrl and into topAppsList. A
     * failed request, JSON or IO error ends loading, keeping the entries added so far.
     */
    private void loadTopAppsList() {

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(exitTopUrl);
        try {

            // Add your data
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair(
                    "packagename", appContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            try {
                response = EntityUtils.toString(httpclient.execute(httpPost).getEntity());
            } catch (Exception e) {
                return;
            }

            Log.i("Response : ", response);
            JSONObject json = new JSONObject(response);
            JSONArray data = json.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                String appName = c.getString("AppName");
                String pkgName = c.getString("PkgName");
                String appIcon = c.getString("AppIcon");

                // Unlike loadAppsList, this method has no empty-URL check and does not change
                // StrictMode.
                currentPackageName = getApplicationContext().getPackageName().trim();
                if (!pkgName.equals(currentPackageName)) {
                    AppInfo app = new AppInfo();
                    app.setPackageName(appName);
                    app.setAppName(pkgName);
                    app.setVersion(appIcon);
                    topAppsList.add(app);
                    // This list goes to setItems, while the list from loadAppsList goes to
                    // setUpdatedItems.
                    AppInfo.setItems(topAppsList);
                }

            }
        } catch (JSONException | IOException e) {
            return;
        }
    }


    private class TopAppsLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadTopAppsList();
                if (topAppsList.size() > 0) {
                    Random rand = new Random();
                    int r;

                    randomTopApps = new ArrayList<>(2);
                    topAppIndexes = new ArrayList<>(2);

                    // picks distinct random entries, at most as many as there are
                    int count = Math.min(2, topAppsList.size());
                    int j = 0;
                    while (j < count) {
                        // For example, with five entries, draws of 3, 3, 0 give indexes [3, 0];
                        // with one entry, count is 1 and the only possible draw is 0.
                        r = rand.nextInt(topAppsList.size());
                        if (!topAppIndexes.contains(r)) {
                            topAppIndexes.add(r);
                            AppInfo app = topAppsList.get(r);
                            randomTopApps.add(app);
                            j++;
                        }
                    }
                }
                // Sent even when topAppsList is empty; the handler's size check covers that case.
                handler.sendMessage(handler.obtainMessage(1));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void superApp) {
            super.onPostExecute(superApp);
        }
    }

    private void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd returns at once, and the banner fills in when the ad arrives.
        mAdView.loadAd(adRequest);
    }

    public void showAlert(String message) {
        // Because the dialog is not cancelable, back presses and outside taps leave it open; only
        // OK dismisses it. onCreate shows it when there is no network, and in that case neither
        // loader runs.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Alert !");

        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);

        alertDialog.setButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports connected-or-connecting, available
        // and connected. The null check comes first because getActiveNetworkInfo returns null when
        // there is no active network.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. The task then moves to the back and the
        // process is killed, so the whole app ends instead of returning to an earlier screen.
        super.onBackPressed();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the window throws; hence this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nice_activity);

        // Must be set before the loaders start, because both load methods and the tap handlers
        // read it.
        appContext = this;
        loadBannerAd();

        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same exit sequence as onBackPressed, without the back navigation.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to Activity_Home and finishes this screen, so pressing back there does
                // not come back here.
                Intent intent = new Intent(getApplicationContext(), Activity_Home.class);
                startActivity(intent);
                finish();
            }
        });


        // Both tasks go through the default AsyncTask executor, which runs them one after another
        // from API 11, so TopAppsLoader starts only after AppsLoader is done.
        if (isNetworkAvailable()) {
            AppsLoader appsLoader = new AppsLoader();
            appsLoader.execute();

            TopAppsLoader topAppsLoader = new TopAppsLoader();
            topAppsLoader.execute();
        } else {
            showAlert("Please Connect Internet !!!!");
        }
    }

    private class AppsLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadAppsList();
                if (appsList.size() > 0) {
                    Random rand = new Random();
                    int r;

                    // Reorders every entry: each pass draws a random index and keeps it only if it
                    // has not been drawn before, ending once all indexes are in. For example, with
                    // three apps, draws 2, 2, 0, 1 give randomApps in the order 2, 0, 1.
                    randomApps = new ArrayList<>(appsList.size());
                    randomAppIndexes = new ArrayList<>(appsList.size());

                    int i = 0;
                    while (i < appsList.size()) {
                        r = rand.nextInt(appsList.size());
                        if (!randomAppIndexes.contains(r)) {
                            randomAppIndexes.add(r);
                            AppInfo app = appsList.get(r);
                            randomApps.add(app);
                            i++;
                        }
                    }
                }
                // Posted whether or not anything was loaded.
                handler.sendMessage(handler.obtainMessage(0));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
