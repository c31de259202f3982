/*
 * Shows the home screen: a start button, a rate button, a native video ad, an interstitial ad and
 * a small grid of other apps fetched from a web server. onCreate binds the views, starts ad
 * loading and sets up the toolbar. When a network is up, it also runs LoadAppsTask, which sends
 * this app's package name to the server on a worker thread and keeps at most three random entries
 * other than this app. The task then signals messageHandler, which builds the grid on the UI
 * thread. Tapping Start shows the interstitial if one is loaded and opens Activity_Button once it
 * closes; otherwise it opens Activity_Button directly.
 */
package sparking.update.application.softsystem.lions.llc.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sparking.update.application.softsystem.lions.llc.Activity_Button;
import sparking.update.application.softsystem.lions.llc.AppData;
import sparking.update.application.softsystem.lions.llc.R;
import sparking.update.application.softsystem.lions.llc.Sparking_Back_Activity;

/**
 * Acts as the click listener for both image buttons, and onClick dispatches on the view id.
 */
public class Activity_Home extends AppCompatActivity implements View.OnClickListener{
    public ImageView startButton;
    private ImageView rateButton;
    private Context context;
    /**
     * fetchApps only appends to this list, so entries from every fetch accumulate here, and the
     * list is passed to AppData.AppInfo.setItems.
     */
    ArrayList<AppData.AppInfo> appList= new ArrayList<AppData.AppInfo>();
    /**
     * Holds the holder of the cell being bound in AppGridAdapter.getView; all cells share it, and
     * it is only meaningful during that call.
     */
    GridItemHolder holder;
    /**
     * Holds at most three entries picked from appList by LoadAppsTask. It starts empty, so the
     * handler sees size 0 when nothing was fetched.
     */
    ArrayList<AppData.AppInfo> randomApps = new ArrayList<AppData.AppInfo>();
    /**
     * Indices into appList already picked, used to reject repeats during the random draw.
     */
    ArrayList<Integer> randomIndices;
    String serverUrl="http://www.app-links.example/front/front.php";
    /**
     * Raw body of the last server reply, written on the worker thread by fetchApps.
     */
    String response;
    /**
     * This app's own package name, trimmed, compared against each fetched PkgName to drop this app
     * from the grid.
     */
    String packageName;
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    TextView toolbarTitle;
    ImageView arrowView;
    /**
     * Built with the default constructor while the activity is created, so it is tied to the main
     * looper and handleMessage runs on the UI thread, where views may be touched. The worker
     * thread reaches the UI only through this handler.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Any other code, including the 99 sent when loading fails, is ignored, so no grid
                // is built.
                default:
                    return;
                case 0:
                    // Code 0 is sent even when nothing was fetched, and this size check keeps an
                    // empty grid from being built.
                    if (randomApps.size() > 0) {
                        showLinkGrid(randomApps);
                    }
                    break;
            }
        }
    };
    /**
     * Binds each picked app to a grid cell: Glide loads the icon from a URL and the label comes
     * from the stored name.
     */
    private class AppGridAdapter
            extends ArrayAdapter<AppData.AppInfo>
    {
        int layoutResId;
        Context context;
        ArrayList<AppData.AppInfo> apps = new ArrayList<AppData.AppInfo>();

        public AppGridAdapter(Context context,int layoutResId, ArrayList<AppData.AppInfo> apps)
        {
            super(context, layoutResId,apps);
            this.layoutResId = layoutResId;
            this.context = context;
            // Keeps the same list object given to the superclass, so positions match the
            // superclass's count.
            this.apps =apps;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View row = convertView;

            // A null convertView means no recycled cell is available, so the cell is inflated and
            // its child views are looked up once and cached in the tag; recycled cells reuse the
            // cached holder.
            if(row == null)
            {
                // The cast requires an Activity context; showLinkGrid passes the activity itself.
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(layoutResId, parent,false);
                holder = new GridItemHolder();
                holder.iconView = ((ImageView)row.findViewById(R.id.bottom_icon));
                holder.nameView = ((TextView)row.findViewById(R.id.bottom_name));
                row.setTag(holder);
            }else
            {
                holder = (GridItemHolder)row.getTag();
            }

            AppData.AppInfo appInfo = apps.get(position);

            // getVersion holds the AppIcon string from the server, which Glide uses as the image
            // source; getPackageName holds the AppName shown as the label.
            Glide.with(context)
                    .load(appInfo.getVersion())
                    .into(holder.iconView);
            holder.nameView.setText(appInfo.getPackageName());
            // The rotation is restarted on every bind, so recycled cells keep spinning too.
            holder.iconView.startAnimation(AnimationUtils.loadAnimation(Activity_Home.this, R.anim.rotate_indefinitely));
            return row;
        }
    }


    /**
     * Caches the two child views of a grid cell so findViewById runs only when a cell is first
     * inflated.
     */
    static class GridItemHolder
    {
        ImageView iconView;
        TextView nameView;
    }

    /**
     * Raw AsyncTask that runs the fetch and the random pick off the UI thread. Results reach the
     * UI through messageHandler, not through onPostExecute, which does nothing beyond the
     * superclass.
     */
    private class LoadAppsTask
            extends AsyncTask
    {

        /**
         * Runs on the worker thread. After fetchApps fills appList, it draws count = min(3, size)
         * distinct indices, retrying on repeats. With 5 apps it keeps drawing until three
         * different indices appear; with 2 apps it returns both in random order. The loop ends
         * because count never exceeds the number of indices. Message 0 follows whenever nothing
         * throws, and 99 follows any exception.
         */
        protected Void loadRandomApps(Void[] params) {
            try {
                fetchApps();
                if (appList.size() > 0) {
                    Random r = new Random();
                    // Fresh lists replace the previous picks, so each run yields a new selection.
                    randomApps = new ArrayList<AppData.AppInfo>(3);
                    randomIndices = new ArrayList<Integer>(3);
                    // pick up to three distinct apps at random
                    int count = Math.min(3, appList.size());
                    for (int i = 0; i < count; ) {
                        int ranInt = r.nextInt(appList.size());
                        // A repeated index does not advance i, so that draw is simply retried.
                        if (randomIndices.contains(ranInt)) {
                            continue;
                        }
                        randomIndices.add(ranInt);
                        randomApps.add(appList.get(ranInt));
                        i++;
                    }
                }
                messageHandler.sendMessage(messageHandler.obtainMessage(0));
            }
            catch (Exception e) {
                messageHandler.sendMessage(messageHandler.obtainMessage(99));
            }
            return null;
        }
        protected void onPostResult(Void result) {
            super.onPostExecute(result);
        }

        @SuppressWarnings("unchecked")
        protected  Object doInBackground(Object[] params) {

            // The Object[] from execute is cast to Void[]; onCreate passes new Void[0], which
            // makes the cast valid.
            Void resultList = loadRandomApps((Void[]) params);
            return resultList;
        }
        /**
         * Runs on the UI thread after doInBackground and only forwards to onPostResult, because
         * the grid is built from the handler message instead.
         */
        protected void onPostExecute(Object result) {

            onPostResult((Void) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
    /**
     * Posts this app's package name as the form field packagename to serverUrl. The reply is
     * expected to be a JSON object whose data array holds objects with AppName, PkgName and
     * AppIcon. Every entry whose PkgName differs from this app's package is appended to appList.
     * JSON and IO errors end the parse silently, keeping whatever entries were already added.
     */
    private void  fetchApps(){
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(serverUrl);
        try {
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename",context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try
            {
                // A failed request is swallowed here, leaving response as it was before the call.
                response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
            }
            catch (Exception e)
            {
            }
            Log.i("Response : ", response);
            JSONObject jsnObject = new JSONObject(response);
            JSONArray jsnArr = jsnObject.getJSONArray("data");
            for(int j = 0; j < jsnArr.length(); j++)
            {
                JSONObject ad = jsnArr.getJSONObject(j);
                String appName = ad.getString("AppName");
                String appPackageName = ad.getString("PkgName");
                String appIcon = ad.getString("AppIcon");
                // Uses the application context's package name, trimmed, so the comparison below
                // matches the id sent to the server.
                packageName = getApplicationContext().getPackageName().trim();
                // skip this app itself
                if (!appPackageName.equals(packageName))
                {
                    AppData.AppInfo appinfo = new AppData.AppInfo();
                    // AppName is stored through setPackageName and PkgName through setAppName.
                    // AppGridAdapter reads getPackageName for the label, and the grid click reads
                    // getAppName for the store id, so both sides must change together.
                    appinfo.setPackageName(appName);
                    appinfo.setAppName(appPackageName);
                    appinfo.setVersion(appIcon);
                    this.appList.add(appinfo);
                    // Passes appList to AppData.AppInfo.setItems after each accepted entry.
                    AppData.AppInfo.setItems(this.appList);
                }
            }
        }
        catch (JSONException e)
        {
        }
        catch (IOException e)
        {
        }
    }
    /**
     * Starts loading a new interstitial after one closes, so a later Start tap has an ad to show;
     * until it loads, Start opens Activity_Button directly.
     */
    protected void reloadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Runs on the UI thread from messageHandler. It reveals the link container, inflates the grid
     * layout into it and binds the picked apps; a tapped cell opens the store page for that app's
     * stored package id.
     */
    private void showLinkGrid(final ArrayList<AppData.AppInfo> apps)
    {
            if(0<=apps.size())
            {
                RelativeLayout layout = (RelativeLayout)findViewById(R.id.sparking_link_layout);
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.sparking_front_link_layout, null);
                layout.addView(convertView);
                GridView grid = (GridView)convertView.findViewById(R.id.bottom_gridview);
                grid.setAdapter(new AppGridAdapter(context,R.layout.sparking_front_listitem,apps));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id)
                    {
                        try
                        {
                            // Tries the market scheme first, which resolves only when a store app
                            // can handle it; ActivityNotFoundException falls back to the web store
                            // page for the same id.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +apps.get(pos).getAppName()));
                            Activity_Home.this.startActivity(intent);
                        }catch (ActivityNotFoundException e)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    apps.get(pos).getAppName()));
                            Activity_Home.this.startActivity(intent);
                        }
                    }
                });
            }
    }
    /**
     * context must be assigned before LoadAppsTask starts, because fetchApps and showLinkGrid read
     * it; bindViews, setupAds and setupToolbar run earlier and do not use it. Without a network
     * the task is not run and no grid is built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bindViews();
        setupAds();
        setupToolbar();
        context = this;
        if (isNetworkAvailable()) {
            new LoadAppsTask().execute(new Void[0]);
        }
    }

    /**
     * Uses a custom TextView as the title and hides the arrow image. The action bar's own title
     * and up button are turned off so they do not appear beside it.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setTextSize(22f);
        arrowView = (ImageView) findViewById(R.id.arrow);
        arrowView.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false); //disables title
        actionBar.setDisplayHomeAsUpEnabled(false); //disables back button
    }

    /**
     * Initializes the Mobile Ads SDK, then requests one native app-install ad and one
     * interstitial. A loaded native ad replaces whatever is in frame_native_video_place, and a
     * failed one leaves the frame untouched. Closing the interstitial opens Activity_Button and
     * queues the next interstitial.
     */
    private void setupAds() {
        MobileAds.initialize(this, getResources().getString(R.string.App_Id));
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.Native_Id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.frame_native_video_place);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_onlyvideowithinstall, null);
                populateNativeAd(ad, adView);
                // Clearing first keeps only one ad in the frame if the listener fires again.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        // Navigation happens when the ad closes rather than on the click, so the ad is seen before
        // Activity_Button opens.
        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }
            @Override public void onAdFailedToLoad(int errorCode) { }
            @Override public void onAdClosed() {
                startActivity(new Intent(Activity_Home.this, Activity_Button.class));
                reloadInterstitial();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Both buttons are routed to this activity's onClick.
     */
    private void bindViews() {
        startButton = (ImageView) findViewById(R.id.ivStart);
        startButton.setOnClickListener(this);
        rateButton = (ImageView) findViewById(R.id.ivRate);
        rateButton.setOnClickListener(this);
    }

    /**
     * The null check comes first because getActiveNetworkInfo returns null when no network is
     * active; each later condition queries the manager again.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()&&cm.getActiveNetworkInfo().isAvailable()&&cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Registers each asset view with the ad view and fills in the headline, body, call to action
     * and icon. It then shows either the video MediaView or the first image, and the star rating
     * when one exists. setNativeAd is called last, after every asset view is registered.
     */
    private void populateNativeAd(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        final VideoController videoController = nativeAd.getVideoController();

        // The callback only calls the default, so the end of a video triggers nothing extra.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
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


        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        final ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Exactly one of the media view and the image view stays visible. Without video, the ad
        // must supply at least one image, because the first is read unconditionally.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        if (nativeAd.getStarRating() == null) {
            // INVISIBLE rather than GONE keeps the rating's space, so the layout does not shift.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Back opens Sparking_Back_Activity and finishes this screen instead of returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Sparking_Back_Activity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStart:
                // With no interstitial loaded yet, Start opens Activity_Button directly; otherwise
                // the ad's close listener does it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else startActivity(new Intent(this, Activity_Button.class));
                break;
            case R.id.ivRate:
                try {
                    // Opens this app's own store page. If nothing handles the market scheme, only
                    // a toast is shown.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
