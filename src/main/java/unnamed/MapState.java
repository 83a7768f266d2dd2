package unnamed;

/**
 * State shared by the device map views.
 */
public class MapState {

	/**
	 * While set, the map's devices are being arranged rather than opened: the router, the last
	 * entry, cannot be pressed. Nothing turns it on yet, so taps open the device.
	 */
	public static boolean editMode = false;
}
