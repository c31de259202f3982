/*
 * Holds app records in the nested AppInfo type. Each record carries a package name, a display name
 * and a version string, all starting as empty strings rather than null. Two static lists hold
 * shared collections of these records that any code can read or replace.
 */
package sparking.update.application.softsystem.lions.llc;

import java.util.ArrayList;

public class AppData {

	public static class AppInfo {
		/**
		 * These lists are static and shared process-wide. The setters below swap in a new list
		 * reference rather than adding to the existing one.
		 */
		public static ArrayList<AppInfo> items = new ArrayList<AppInfo>();
		
		public static ArrayList<AppInfo> updatedItems = new ArrayList<AppInfo>();

		public static void setItems(ArrayList<AppInfo> items) {
			AppInfo.items = items;
		}

		public static void setUpdatedItems(ArrayList<AppInfo> updatedItems) {
			AppInfo.updatedItems = updatedItems;
		}
		
		String packageName="";
		String appName="";
		String version="";
		
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public String getAppName() {
			return appName;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		
	}
}
