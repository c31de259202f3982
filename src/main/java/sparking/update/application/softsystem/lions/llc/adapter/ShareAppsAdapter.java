/*
 * Turns a list of PackageInfo into compact rows with each app's icon, label and version name. Icon
 * and label are resolved through the given PackageManager on every bind, and rows are recycled
 * through a ViewHolder cached in the tag.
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

import java.util.List;

import sparking.update.application.softsystem.lions.llc.R;

@SuppressLint("NewApi")
public class ShareAppsAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Backs getCount and getItem; the caller's list is kept, not copied.
	 */
	List<PackageInfo> packages;
	PackageManager packageManager;

	public ShareAppsAdapter(Activity activity, List<PackageInfo> list,
							PackageManager packageManager) {
		this.activity = activity;
		this.packages = list;
		this.packageManager = packageManager;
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
	 * Every row gets id 0, so callers must identify rows by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates shareapk_list only when no recycled row is given and caches its three child views
	 * in the tag. All three are reset on each bind, so a recycled row shows only the current
	 * package.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (view == null) {
			view = inflater.inflate(R.layout.shareapk_list, null);
			holder = new ViewHolder();
			holder.appName = ((TextView) view.findViewById(R.id.appname));
			holder.iconView = ((ImageView) view.findViewById(R.id.icon_iv));
			holder.versionView = ((TextView) view.findViewById(R.id.version_tv));
			view.setTag(holder);
		}

		else {
			holder = (ViewHolder) view.getTag();
		}
		PackageInfo packageInfo = (PackageInfo) getItem(position);

		// Icon and label come from applicationInfo through the PackageManager on every bind.
		Drawable appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
		String appName =packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
		holder.iconView.setImageDrawable(appIcon);
		holder.appName.setText(appName);
		holder.versionView.setText("Version:" + packageInfo.versionName);
		return view;
	}

	/**
	 * Caches a row's child views so findViewById runs only on first inflation.
	 */
	private class ViewHolder {
		ImageView iconView;
		TextView appName, versionView;
	}
}
