/*
 * Listener contract that ScanScheduler implements and forwards; WifiHelper calls onScan when Wi-Fi
 * is off.
 */
package unnamed;

public interface ScanCallback {

	public void onScan();

	public void onSignalUpdate(int signal);

	public void onStop();

}
