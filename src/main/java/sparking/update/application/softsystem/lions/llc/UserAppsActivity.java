package sparking.update.application.softsystem.lions.llc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed user apps (as Activity_Application_Update filters them) under the toolbar; the
 * subclass gives the rows and what a tap on one does.
 */
public abstract class UserAppsActivity extends AppCompatActivity {

    private final String title;
    List<PackageInfo> userPackages;
    ActionBar actionBar;
    ListView appListView;
    ImageView backButton;
    TextView titleView;

    protected UserAppsActivity(String title) {
        this.title = title;
    }

    protected abstract BaseAdapter createAdapter(List<PackageInfo> packages, PackageManager packageManager);

    protected abstract void onAppPicked(PackageInfo packageInfo);

    private void setupToolbar() {
        Toolbar mtoolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22f);
        backButton = (ImageView) findViewById(R.id.arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mtoolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        setupToolbar();
        PackageManager packageManager = getPackageManager();
        userPackages = new ArrayList<PackageInfo>();
        for (PackageInfo pi : packageManager.getInstalledPackages(0)) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userPackages.add(pi);
            }
        }
        appListView = (ListView) findViewById(R.id.applist);
        appListView.setAdapter(createAdapter(userPackages, packageManager));
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAppPicked((PackageInfo) parent.getItemAtPosition(position));
            }
        });
    }
}
