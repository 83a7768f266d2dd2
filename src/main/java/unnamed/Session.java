/*
 * Record for one session: a label, tag, priority, rank, start and end times, and start and end
 * indexes, all set by callers. It also holds an identifier drawn at construction. Numeric fields
 * start at -1 and times at null until they are set.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

public class Session {

	private String sessionId = "";
	private String label = "";
	private String tag = "";
	private Date startTime = null;
	private Date endTime = null;
	private int priority = -1;
	private int rank = -1;
	private int startIndex = -1;
	private int endIndex = -1;

	public Session() {

		sessionId = generateSessionId();
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Draws 16 random byte values and writes each as hex. A single-digit value gets a random
	 * decimal digit appended, so 10 gives "a" and then, say, "a7". Each byte therefore adds two
	 * characters, and the id is always 32 characters long.
	 */
	private String generateSessionId() {

		Random random = new Random();
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < 16; i++) {
			int value = random.nextInt(256);
			String hex = Integer.toHexString(value);

			if (hex.length() == 1) {
				hex = hex + random.nextInt(10);
			}

			builder.append(hex);
		}

		return builder.toString();
	}

}
