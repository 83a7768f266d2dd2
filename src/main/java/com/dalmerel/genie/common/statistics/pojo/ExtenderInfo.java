package com.dalmerel.genie.common.statistics.pojo;

import java.io.Serializable;

/**
 * Statistics record of one extender that Geniepreference keeps as Base64 text through Java serialization.
 */
public class ExtenderInfo implements Serializable {
	/**
	 * Kept at 1 so stored Base64 records still read after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;
}
