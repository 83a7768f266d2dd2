package com.dalmerel.genie.common.statistics.pojo;

import java.io.Serializable;

/**
 * Statistics record of the app (Genie) that Geniepreference keeps as Base64 text through Java serialization.
 */
public class GenieInfo implements Serializable {
	/**
	 * Kept at 1 so Base64 records already saved still deserialize after compatible edits.
	 */
	private static final long serialVersionUID = 1L;
}
