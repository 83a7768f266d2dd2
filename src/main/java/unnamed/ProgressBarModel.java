/*
 * Holds what one progress bar shows: maximum, message, label, progress, list index and a BarState.
 * A new model starts at maximum 100, progress 0, index -1 and state Start, with an empty message
 * and label.
 */
package unnamed;

import com.dalmerel.genie.turbo.pojo.TurboDefines;

public class ProgressBarModel
{
    private int maximum;
    private String message;
    private String label;
    private int progress;

    private int index;
    private TurboDefines.BarState state;

    public ProgressBarModel(){

        this.maximum = 100;
        this.message = "";
        this.label = "";
        this.progress = 0;
        this.index = -1;
        this.state = TurboDefines.BarState.Start;
    }

    public void setMaximum(int maximum){
        this.maximum = maximum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Wraps the label in parentheses, so an empty label gives "()".
     */
    public String getBracketedLabel() {
        return "(" + label + ")";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getProgress() {
        return progress;
    }

    public int getIndex(){
        return this.index;
    }

    public void setIndex(int index){
        this.index = index;
    }

    /**
     * Progress is printed as stored, not scaled by maximum, so 42 gives "42%".
     */
    public String getProgressText(){
        return this.progress +"%";
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public TurboDefines.BarState getState()
    {
        return this.state;
    }

    public void setState(TurboDefines.BarState state)
    {
        this.state = state;
    }
}
