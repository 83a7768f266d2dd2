/*
 * Device roles as an enum with two constants: MEDIA_SERVER and MEDIA_RENDER.
 */
package unnamed;

public enum DeviceType
{
	MEDIA_SERVER, MEDIA_RENDER
}
