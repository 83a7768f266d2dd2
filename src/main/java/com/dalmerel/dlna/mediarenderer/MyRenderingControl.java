package com.dalmerel.dlna.mediarenderer;

/**
 * The RenderingControl service of the phone's own renderer.
 */
public class MyRenderingControl {
}
