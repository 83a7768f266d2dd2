/*
 * The two outcomes a media event can report through getStatus.
 */
package com.dalmerel.media.abs.event;

public enum Status {

	GOOD,

	BAD

}
