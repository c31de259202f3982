package sparking.update.application.softsystem.lions.llc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The menu that Activity_Home's Start opens: one entry for each of the app's tools.
 */
public class Activity_Button extends AppCompatActivity implements View.OnClickListener {

    ActionBar actionBar;
    ImageView backButton;
    TextView titleView;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22f);
        backButton = (ImageView) findViewById(R.id.arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button);
        setupToolbar();
        findViewById(R.id.update_application).setOnClickListener(this);
        findViewById(R.id.system_update).setOnClickListener(this);
        findViewById(R.id.share_application).setOnClickListener(this);
        findViewById(R.id.uninstall_application).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_application:
                startActivity(new Intent(this, Activity_Application_Update.class));
                break;
            case R.id.system_update:
                startActivity(new Intent(this, SystemUpdateMain.class));
                break;
            case R.id.share_application:
                startActivity(new Intent(this, Activity_Application_Share.class));
                break;
            case R.id.uninstall_application:
                startActivity(new Intent(this, Activity_Application_Uninstall.class));
                break;
        }
    }
}
