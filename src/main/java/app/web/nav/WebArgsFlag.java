package app.web.nav;

/**
 * Marker type taken by the NavigateToWebviewDirections constructor.
 */
public class WebArgsFlag {
}
