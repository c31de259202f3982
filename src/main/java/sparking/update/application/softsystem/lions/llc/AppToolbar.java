package sparking.update.application.softsystem.lions.llc;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The toolbar of the menu and of the share and uninstall lists, set up as the other screens do in
 * their own setupToolbar: the title in toolbar_title, the arrow going back, and the action bar's own
 * title and up button hidden.
 */
public class AppToolbar {

    public static void setup(final AppCompatActivity activity, String title) {
        TextView titleView = (TextView) activity.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTextColor(activity.getResources().getColor(R.color.white));
        titleView.setTextSize(22f);
        ImageView backButton = (ImageView) activity.findViewById(R.id.arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.main_toolbar_actionbar));
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
}
