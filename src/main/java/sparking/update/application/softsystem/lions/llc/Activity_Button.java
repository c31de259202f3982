/*
 * Menu screen: onCreate sets up the shared toolbar and registers this activity as the click
 * listener for four entries, and onClick maps each entry's view id to the activity it starts.
 * Activity_ButtonTest clicks every entry and checks the class that was started.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The menu that Activity_Home's Start opens: one entry for each of the app's tools.
 */
public class Activity_Button extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button);
        // AppToolbar.setup has to come after setContentView, because it looks up toolbar_title,
        // arrow and main_toolbar_actionbar in this layout.
        AppToolbar.setup(this, getResources().getString(R.string.app_name));
        findViewById(R.id.update_application).setOnClickListener(this);
        findViewById(R.id.system_update).setOnClickListener(this);
        findViewById(R.id.share_application).setOnClickListener(this);
        findViewById(R.id.uninstall_application).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id without a case falls through the switch and starts nothing, so a new entry needs
        // both a listener in onCreate and a case here.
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
