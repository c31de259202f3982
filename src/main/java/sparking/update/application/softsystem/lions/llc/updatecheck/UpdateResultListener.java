package sparking.update.application.softsystem.lions.llc.updatecheck;

public interface UpdateResultListener {
	// When update check is newly started
    public  void onPreCheck(); 
    public  void onPostCheck();
    public  void onDismissed();
    public  void onFailedCheck();
    // When update check is successfully done
    public  void onUpToDate(String appversion,String latestversion);
    public  void onShowUpdateDialog(String appVersion, String latestVersion);
    /**
     * Called when a newer version exists but the launch interval or the dontShow key holds the
     * dialog back.
     */
    public  void onUpdateSkipped(String versionName, String latestVersion);

}
