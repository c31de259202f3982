/*
 * Turns a list of PackageInfo into rows showing each app's icon, label, package name, first
 * install time, last update time and version name. Icon and label are resolved through the given
 * PackageManager on every bind, and rows are recycled through a ViewHolder cached in each row's
 * tag.
 */
package sparking.update.application.softsystem.lions.llc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import sparking.update.application.softsystem.lions.llc.R;

@SuppressLint("NewApi")
public class InstalledAppsAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Backs getCount and getItem; the caller's list is kept, not copied.
	 */
	List<PackageInfo> packages;
	PackageManager packageManager;

	public InstalledAppsAdapter(Activity activity, List<PackageInfo> list,
								PackageManager packageManager) {
		this.activity = activity;
		this.packages = list;
		this.packageManager = packageManager;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone, so 0 gives
	 * 1970-01-01 00:00 when that zone is UTC. A new formatter is built on each call.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatDate(long value) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateformat.format(new Date(value));

	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	/**
	 * Every row gets id 0, so ids cannot tell rows apart; callers must use the position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates apklist_update only for a new row and caches its six child views in the tag, and
	 * recycled rows reuse them. Every field is set on each bind, so nothing from the previously
	 * shown package remains.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (view == null) {
			view = inflater.inflate(R.layout.apklist_update, null);
			holder = new ViewHolder();
			holder.appName = ((TextView) view.findViewById(R.id.appname));
			holder.packageView = ((TextView) view.findViewById(R.id.package_tv));
			holder.iconView = ((ImageView) view.findViewById(R.id.icon_iv));
			holder.installView = ((TextView) view
					.findViewById(R.id.install_tv));
			holder.lastModifiedView = ((TextView) view
					.findViewById(R.id.lastmodify));
			holder.versionView = ((TextView) view.findViewById(R.id.version_tv));
			view.setTag(holder);
		}

		else {
			holder = (ViewHolder) view.getTag();
		}
		PackageInfo packageInfo = (PackageInfo) getItem(position);

		// Icon and label are looked up from applicationInfo on each bind; nothing is cached across
		// binds.
		Drawable appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
		String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
		String packageName = packageInfo.packageName;
		holder.iconView.setImageDrawable(appIcon);
		holder.appName.setText(appName);
		holder.packageView.setText(packageName);
		// Install and update times are epoch milliseconds passed through formatDate.
		holder.installView.setText("Installed:"
				+ formatDate(packageInfo.firstInstallTime));
		holder.lastModifiedView.setText("Last Modified:"
				+ formatDate(packageInfo.lastUpdateTime));
		holder.versionView.setText("Version:" + packageInfo.versionName);
		return view;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		ImageView iconView;
		TextView appName, packageView, installView, lastModifiedView,
				versionView;
	}
}
