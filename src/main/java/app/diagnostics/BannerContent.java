package app.diagnostics;

/**
 * What a banner shows: its text, colours and position.
 */
public class BannerContent {

    public String title;
    public String message;
    public String backgroundColor;
    public String textColor;
    public BannerConfig.Position position;
}
