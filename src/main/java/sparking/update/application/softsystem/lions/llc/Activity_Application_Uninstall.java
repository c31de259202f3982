package sparking.update.application.softsystem.lions.llc;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sparking.update.application.softsystem.lions.llc.adapter.UninstalledAppsAdapter;

/**
 * Lists the installed user apps; a tap asks the system to uninstall the chosen one.
 */
public class Activity_Application_Uninstall extends AppCompatActivity {

    List<PackageInfo> userPackages;
    ActionBar actionBar;
    ListView appListView;
    ImageView backButton;
    TextView titleView;

    private void setupToolbar() {
        Toolbar mtoolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("Uninstall Application");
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
        appListView.setAdapter(new UninstalledAppsAdapter(this, userPackages, packageManager));
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageInfo selected = (PackageInfo) parent.getItemAtPosition(position);
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + selected.packageName)));
            }
        });
    }
}
