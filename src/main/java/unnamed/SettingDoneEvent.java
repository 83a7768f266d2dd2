/*
 * Marker event the loader posts after an attached device is recorded as an extender.
 */
package unnamed;

public class SettingDoneEvent {
	private boolean flag=false;
}
