/*
 * Packages a url and a title as navigation directions for a fixed action id. The constructor
 * rejects a null url or title with IllegalArgumentException and keeps both in the arguments map.
 * getArguments copies whichever keys are present into a fresh Bundle under "url" and "title". The
 * navigation component passes that Bundle to the destination reached through getActionId.
 */
package app.web.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class NavigateToWebviewDirections implements NavDirections {
    public final HashMap arguments = new HashMap();

    public NavigateToWebviewDirections(String url, String title, WebArgsFlag flag) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || NavigateToWebviewDirections.class != object.getClass()) {
          return false;
      }
      NavigateToWebviewDirections that = (NavigateToWebviewDirections) object;
      // Key presence is compared before the values, in the same way as WebFragmentArgs.equals.
      if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
        return false;
      }
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      // The action id is constant, so adding it shifts every hash equally and keeps hashCode
      // consistent with equals, which ignores it.
      result = 31 * result + R.id.navigate_to_webview_activity;
      return result;
    }

    @SuppressWarnings("unchecked")
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @Override
    public int getActionId() {
      return R.id.navigate_to_webview_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to it do not reach the arguments map.
      Bundle __result = new Bundle();
      // The constructor sets both keys, so both are normally copied.
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        __result.putString("url", url);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      return __result;
    }

    @Override
    public String toString() {
      return "NavigateToWebviewActivity(actionId=" + R.id.navigate_to_webview_activity + "){"
          + "url=" + getUrl()
          + ", title=" + getTitle()
          + "}";
    }
}
