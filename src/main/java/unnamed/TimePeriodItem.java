/*
 * Holds one open-time choice for the guest network: the constructor fixes index, label and
 * seconds, and afterwards only setChecked changes anything.
 */
package unnamed;

/**
 * 访客网络开放时间选项
 */
public class TimePeriodItem {

	// 序号
	private int index;
	// 显示文字
	private String label;
	// 开放秒数, -1 表示一直开放
	private int seconds;
	// 是否选中
	private boolean checked = false;

	public TimePeriodItem(int index, String label, int seconds) {
		this.index = index;
		this.label = label;
		this.seconds = seconds;
	}

	public String getLabel() {
		return label;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
