/*
 * Answer to GET_POSITION_INFO, holding the track length and the current position as both display
 * text and milliseconds. Text and number are set through separate setters, and nothing keeps the
 * pair in agreement. The status is fixed at construction.
 */
package unnamed;

/**
 * Result of a position query; times are in milliseconds and default to 0, their texts to null.
 */
public class PositionInfoResult extends ControlResult
{

	
	private ResultStatus status;
	
	
	
	public PositionInfoResult(ResultStatus status)
	{
		this.status = status;
	}

	/**
	 * Text form of the track length, set apart from trackDurationMs; TimeUtils.parseDuration can
	 * turn an H:MM:SS text into milliseconds.
	 */
	private String trackDurationText;
	
	private long trackDurationMs;
	
	
	private String relativeTimeText;
	
	
	/**
	 * Current position within the track in milliseconds; getRelativeTime returns it.
	 */
	private long relativeTimeMs;
	
	
	
	
	public String getTrackDurationText()
	{
		return trackDurationText;
	}

	public void setTrackDurationText(String trackDurationText)
	{
		this.trackDurationText = trackDurationText;
	}

	/**
	 * Returns milliseconds even though the name drops the unit.
	 */
	public long getTrackDuration()
	{
		return trackDurationMs;
	}

	public void setTrackDuration(long trackDurationMs)
	{
		this.trackDurationMs = trackDurationMs;
	}

	public String getRelativeTimeText()
	{
		return relativeTimeText;
	}

	public void setRelativeTimeText(String relativeTimeText)
	{
		this.relativeTimeText = relativeTimeText;
	}

	public long getRelativeTime()
	{
		return this.relativeTimeMs;
	}
	
	public void setRelativeTime(long relativeTimeMs)
	{
		this.relativeTimeMs = relativeTimeMs;
	}
	
	
	
	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_POSITION_INFO;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	

}
