/*
 * Base type for renderer control actions; each subclass reports its kind as a RendererControlType.
 */
package com.dalmerel.dlna.mediarenderer.event;

public abstract class AbstractRendererControlAction {
	public abstract RendererControlType getType();
}
