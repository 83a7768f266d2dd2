/*
 * Carries the parameters of an outgoing file send: the selected paths, remote address, source
 * directory, transfer name, owner name, token and a fixed app key. The string fields start empty,
 * and the path list stays null until setSelectedPaths is called.
 */
package unnamed;

import java.util.List;

public class SendFilesEvent {

	private List<String> fileList;
	private long sizeBytes = 0;
	private String remoteAddress = "";
	private String sourceDir = "";
	private String transferName = "";
	private String ownerName = "";
	private String token = "";
	/**
	 * There is no setter, so every event carries this same key.
	 */
	private String appKey = "GENIETURBO";
	
	public SendFilesEvent(){
	}
	
	public String getRemoteAddress() {
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public List<String> getFileList() {
		return fileList;
	}
	
	/**
	 * Converts the path list to an array. If the list was never set, the exception is printed and
	 * null is returned.
	 */
	public Object[] toObjectArray(){
		Object[] objs = null;
		try {
			objs = fileList.toArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objs;
	}

	public void setSelectedPaths(List<String> fileList) {
		this.fileList = fileList;
	}

	public String getSourceDir() {
		return sourceDir;
	}

	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAppKey() {
		return appKey;
	}

}
