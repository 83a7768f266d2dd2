/*
 * Mutable data holder pairing a MediaItem with a count, name and tags.
 */
package unnamed;

import java.util.List;

public class DeviceRecord {
    public MediaItem device;
    public int count;
    public String name;
    /**
     * No initializer, so this stays null until a caller assigns it.
     */
    public List<String> tags;
}
