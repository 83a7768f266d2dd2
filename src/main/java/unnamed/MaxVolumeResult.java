/*
 * Control result for reading the maximum volume. The status is fixed by the constructor, and the
 * volume is filled in afterwards through the setter.
 */
package unnamed;

/**
 * The type comes only from getType, and is always GET_MAX_VOLUME whatever the status.
 */
public class MaxVolumeResult extends ControlResult {

    /**
     * This stays 0 until setMaxVolume is called. Also check getStatus, because a 0 here cannot
     * tell "not set" apart from a real maximum of zero.
     */
    private int maxVolume;

    /**
     * Not final, but only the constructor assigns it, and getStatus returns it exactly as given,
     * null included.
     */
    private ResultStatus status;

    /**
     * The status is set once, and nothing here changes it afterwards. The volume is filled in
     * later.
     */
    public MaxVolumeResult(ResultStatus status) {
        this.status = status;
    }

    @Override
    public ControlAction getType() {
        return ControlAction.GET_MAX_VOLUME;
    }

    @Override
    public ResultStatus getStatus() {
        return status;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Any int is stored as is, including negative values. There is no range check here.
     */
    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }
}
