/*
 * Holds one rule action's processing parameters as raw strings read from the rule JSON. Width and
 * height are parsed to int on every read, and fall back to 1920 and 1080 when the stored text is
 * missing or not an integer.
 */
package app.model;

public class ProcessingParameters {
    private String settings;
    private String height;
    private String limited;
    private String postProcessing;
    private String width;
    

    public String getSettings() {
        return settings;
    }

    public int getHeight() {
        // Integer.parseInt throws on null or on text such as "720p"; the catch then returns the
        // default, so callers never see an exception here.
        try {
            return Integer.parseInt(height);
        } catch (Exception e) {
            return 1080;
        }
    }

    public String getLimited() {
        return limited;
    }

    public String getPostProcessing() {
        return postProcessing;
    }

    public int getWidth() {
        try {
            return Integer.parseInt(width);
        } catch (Exception e) {
            return 1920;
        }
    }


    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPostProcessing(String postProcessing) {
        this.postProcessing = postProcessing;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setLimited(String limited) {
        this.limited = limited;
    }
}
