package app.web.nav;

/**
 * Marker type taken by the NavigateToWebviewActivity constructor.
 */
public class WebArgsFlag {
}
