package unnamed;

/**
 * Result of a position query; times are in milliseconds and default to 0, URIs to null.
 */
public class PositionInfoResult extends ControlResult
{

	
	private ResultStatus status;
	
	
	
	public PositionInfoResult(ResultStatus status)
	{
		this.status = status;
	}

	private String trackUri;
	
	/**
	 * Milliseconds, as the field name states; getTrackDuration returns it unchanged.
	 */
	private long trackDurationMs;
	
	
	private String relativeUri;
	
	
	private long relativeTimeMs;
	
	
	
	
	public String getTrackUri()
	{
		return trackUri;
	}

	public void setTrackUri(String trackUri)
	{
		this.trackUri = trackUri;
	}

	public long getTrackDuration()
	{
		return trackDurationMs;
	}

	public void setTrackDuration(long trackDurationMs)
	{
		this.trackDurationMs = trackDurationMs;
	}

	public String getRelativeUri()
	{
		return relativeUri;
	}

	public void setRelativeUri(String relativeUri)
	{
		this.relativeUri = relativeUri;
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
