package unnamed;

/**
 * Fixed texts of the network map.
 */
public class NetworkMapConstants {

	/**
	 * Name shown for an extender until its own name is known.
	 */
	public static final String EXTENDER_NAME = "Extender";
}
