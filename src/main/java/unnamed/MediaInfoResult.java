package unnamed;

/**
 * Answer to GET_MEDIA_INFO, holding a uri, a title and metadata text. Each of the three stays null
 * until its setter runs, and the status is fixed at construction.
 */
public class MediaInfoResult extends ControlResult
{
	private String uri;
	
	private String title;
	
	private String metadata;
	
	private ResultStatus status;
	
	public MediaInfoResult(ResultStatus status)
	{
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_MEDIA_INFO;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public String getUri()
	{
		return uri;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setMetadata(String metadata)
	{
		this.metadata = metadata;
	}
}
