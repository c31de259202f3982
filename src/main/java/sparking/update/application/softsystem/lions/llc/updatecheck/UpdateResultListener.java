package sparking.update.application.softsystem.lions.llc.updatecheck;

public interface UpdateResultListener {
	// When update check is newly started
    public  void onPreCheck(); 
    public  void onPostCheck();
    public  void onNetworkError();
    public  void onStoreError();
    // When update check is successfully done
    public  void onUpToDate(String latestVersion,String appVersion);
    public  void onShowUpdateDialog(String latestVersion, String appVersion);
    /**
     * Called when a newer version exists but the launch interval or the dontShow key holds the
     * dialog back.
     */
    public  void onUpdateSkipped(String latestVersion, String appVersion);

}
