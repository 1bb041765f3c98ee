/*
 * Reads the url and screen_title string arguments from a Bundle into a map and exposes them
 * through getters. fromBundle requires both keys with non-null values and throws
 * IllegalArgumentException otherwise, so each instance it returns holds two non-null strings.
 * Equality and hashing compare both values.
 */
package app.web.args;

import android.os.Bundle;

import java.util.HashMap;

public class WebFragmentArgs {
  @SuppressWarnings("unchecked")
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static WebFragmentArgs fromBundle(Bundle bundle) {
    WebFragmentArgs __result = new WebFragmentArgs();
    // Set before any reads so the Bundle unparcels its contents with this class's loader.
    bundle.setClassLoader(WebFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("url", url);
    } else {
      // A missing url is rejected before screen_title is checked, so when both are absent the
      // error names url.
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("screen_title")) {
      String screenTitle;
      screenTitle = bundle.getString("screen_title");
      if (screenTitle == null) {
        throw new IllegalArgumentException("Argument \"screen_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen_title", screenTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"screen_title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getScreenTitle() {
    // Returns null on an instance not built by fromBundle, whose map is empty.
    return (String) arguments.get("screen_title");
  }

  @SuppressWarnings("unchecked")
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || WebFragmentArgs.class != object.getClass()) {
        return false;
    }
    WebFragmentArgs that = (WebFragmentArgs) object;
    // Key presence is compared before the values, because the getters alone treat an absent key
    // and a null value the same.
    if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    if (arguments.containsKey("screen_title") != that.arguments.containsKey("screen_title")) {
      return false;
    }
    if (getScreenTitle() != null ? !getScreenTitle().equals(that.getScreenTitle()) : that.getScreenTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: url "a" and screen title "b" give 31*(31*1+97)+98 = 4066.
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getScreenTitle() != null ? getScreenTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WebFragmentArgs{"
        + "url=" + getUrl()
        + ", screenTitle=" + getScreenTitle()
        + "}";
  }
}
