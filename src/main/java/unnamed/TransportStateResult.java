/*
 * Answer to GET_TRANSPORT_STATE. It holds the status given at construction and a transport state
 * that stays null until setTransportState runs.
 */
package unnamed;

public class TransportStateResult extends ControlResult
{
	private TransportState transportState;

	private ResultStatus status;
	

	public TransportStateResult(ResultStatus resultStatus)
	{
		this.status = resultStatus;
	}
	
	public void setTransportState(TransportState transportState)
	{
		this.transportState = transportState;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_TRANSPORT_STATE;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public TransportState getTransportState()
	{
		return transportState;
	}

	public enum TransportState
	{

		STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

		/**
		 * Each constant's value is its own name, so PAUSED_PLAYBACK holds "PAUSED_PLAYBACK".
		 */
		String value = name();

	}

}
