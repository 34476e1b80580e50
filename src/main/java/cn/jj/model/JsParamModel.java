package cn.jj.model;

/**
 * The launch parameters handed to the Dolphin page as JSON: how long (ms) the waiting dialog stays
 * up after the page is attached.
 */
public class JsParamModel {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
