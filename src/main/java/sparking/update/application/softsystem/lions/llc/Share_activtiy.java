/*
 * Shows details of one installed app passed in by the launching intent, and offers to send that
 * app's package file through four share controls. onCreate binds the views, reads a PackageInfo
 * from the "info" extra, and fills in the name, icon, version, target SDK and source path through
 * loadAppInfo. It then wires each share control to a listener. Every share listener builds an
 * ACTION_SEND intent that carries the file at applicationInfo.sourceDir as a file Uri. Three
 * listeners pin the intent to a single package, and one leaves it open to any receiver through a
 * chooser.
 */
package sparking.update.application.softsystem.lions.llc;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

@SuppressLint("NewApi")
public class Share_activtiy extends AppCompatActivity {

    Context context;
    TextView appNameView;
    ImageView iconView;
    TextView versionView;
    TextView targetSdkView;
    TextView pathView;
    TextView openView;
    TextView updateView;
    /**
     * Set once in onCreate from the intent extra, then read by loadAppInfo and all four share
     * listeners, each of which needs it to be non-null.
     */
    PackageInfo packageInfo;
    LinearLayout blueShareLayout, driveShareLayout, gmailShareLayout;
    String packageName;
    Button moreShareButton;

    @SuppressLint("NewApi")
    private void loadAppInfo() {
        appNameView.setText(getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
        Drawable icon = getPackageManager().getApplicationIcon(packageInfo.applicationInfo);
        packageName = packageInfo.packageName;
        iconView.setImageDrawable(icon);
        versionView.setText("Version:" + packageInfo.versionName);
        // targetSdkVersion is an int, so it is turned into text first; passing the int straight to
        // setText would treat it as a string resource id.
        targetSdkView.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
        // sourceDir is the path of the installed package file, the same file that the share
        // listeners attach.
        pathView.setText(packageInfo.applicationInfo.sourceDir);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        context = this;


        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new CloseClickListener());


        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar. For
        // the colour to take effect, system bar backgrounds must be drawn and translucent status
        // must be off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        //intialized Xml id

        iconView = (ImageView) findViewById(R.id.icon_iv);
        appNameView = (TextView) findViewById(R.id.appname_tv);
        versionView = (TextView) findViewById(R.id.version_tv);
        targetSdkView = (TextView) findViewById(R.id.targetsdk_tv);
        pathView = (TextView) findViewById(R.id.path_tv);
        openView = (TextView) findViewById(R.id.open_tv);
        updateView = (TextView) findViewById(R.id.update_tv);


//get content from intent class

        try {
            // getExtras() returns null when the intent carries no extras, and the cast fails if
            // "info" holds another type; in either case the exception is printed and packageInfo
            // stays null.
            packageInfo = (PackageInfo) getIntent().getExtras().get("info");
        } catch (Exception e) {

            e.printStackTrace();
        }


        loadAppInfo();


        //intialized Xml id
        blueShareLayout = (LinearLayout) findViewById(R.id.lin_blue);
        driveShareLayout = (LinearLayout) findViewById(R.id.lin_drive);
        gmailShareLayout = (LinearLayout) findViewById(R.id.lin_gmail);
        moreShareButton = (Button) findViewById(R.id.more_share);

        blueShareLayout.setOnClickListener(new ShareBluetoothListener());
        driveShareLayout.setOnClickListener(new ShareDriveListener());
        gmailShareLayout.setOnClickListener(new ShareGmailListener());
        moreShareButton.setOnClickListener(new ShareAppListener());


    }


    //to close the back arrow in the top side backbutton close

    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    //Sharing App Multiple activity

    class ShareAppListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sourceDir = packageInfo.applicationInfo.sourceDir;


            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
            startActivity(Intent.createChooser(intent, "Share app via"));

        }
    }


    //Sharing App using Gmail application

    class ShareGmailListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sourceDir = packageInfo.applicationInfo.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // setPackage limits resolution to that one package, so only its activities can receive
            // the send; if it is not installed, the chooser has no targets.
            intent.setPackage("com.google.android.gm");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
            startActivityForResult(Intent.createChooser(intent, "Send email..."), 12);
        }
    }


    //Sharing App using Google Drive application

    class ShareDriveListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sourceDir = packageInfo.applicationInfo.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Same send as the email listener, restricted to this package and started without
            // asking for a result.
            intent.setPackage("com.google.android.apps.docs");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
            startActivity(Intent.createChooser(intent, "Share app via"));

        }
    }


    //Sharing App using Bluetooth application

    class ShareBluetoothListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sourceDir = packageInfo.applicationInfo.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Same pinned send again, here restricted to this package.
            intent.setPackage("com.android.bluetooth");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
            startActivity(Intent.createChooser(intent, "Share app via"));

        }
    }


}
