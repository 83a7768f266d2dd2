package unnamed;

import com.dalmerel.genie.turbo.pojo.TurboDefines;

/**
 * Reply to an incoming transfer request; success false stops the transfer whatever accepted says.
 */
public class AcceptReplyEvent {

	private boolean success = false;// if false, the transfer is stopped
	/**
	 * Set here but never read or changed in this class.
	 */
	private int transferType = TurboDefines.Turbo_FileSend;
	private boolean accepted = true;// whether the accept is confirmed or rejected
	private String rejectMessage = TurboDefines.Turbo_Reject;// reply text sent to the sender; the reject text is sent when declined

	public AcceptReplyEvent(){
	}
	
	public boolean getSuccess(){
		return success;
	}
	
	public void setSuccess(boolean success){
		this.success = success;
	}
	
	public boolean getAccepted(){
		return accepted;
	}
	
	public void setAccepted(boolean accepted){
		this.accepted = accepted;
	}
	
	public String getRejectMessage(){
		return rejectMessage;
	}
	
	public void setRejectMessage(String rejectMessage){
		this.rejectMessage = rejectMessage;
	}
}
