/*
 * Reads the optional should_show_back_arrow flag from a Bundle into a map, storing false when the
 * key is absent, and exposes it through a boolean getter. equals, hashCode and toString all go
 * through that getter.
 */
package app.cydevio.ui;

import android.os.Bundle;

import java.util.HashMap;

public class CydevioFragmentArgs {
  public final HashMap values = new HashMap();

  public static CydevioFragmentArgs fromBundle(Bundle bundle) {
    CydevioFragmentArgs __result = new CydevioFragmentArgs();
    bundle.setClassLoader(CydevioFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("should_show_back_arrow")) {
      boolean shouldShowBackArrow;
      // getBoolean itself yields false if the stored value is not a boolean.
      shouldShowBackArrow = bundle.getBoolean("should_show_back_arrow");
      __result.values.put("should_show_back_arrow", shouldShowBackArrow);
    } else {
      // Storing the default guarantees the key exists, so the unboxing cast in the getter never
      // meets null for instances built by fromBundle.
      __result.values.put("should_show_back_arrow", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getShouldShowBackArrow() {
    // Unboxing cast; it would throw NullPointerException only if the map lacked the key.
    return (boolean) values.get("should_show_back_arrow");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || CydevioFragmentArgs.class != object.getClass()) {
        return false;
    }
    CydevioFragmentArgs that = (CydevioFragmentArgs) object;
    if (values.containsKey("should_show_back_arrow") != that.values.containsKey("should_show_back_arrow")) {
      return false;
    }
    if (getShouldShowBackArrow() != that.getShouldShowBackArrow()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, true gives 31 * 1 + 1 = 32 and false gives 31, so the two values always
    // hash differently.
    result = 31 * result + (getShouldShowBackArrow() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CydevioFragmentArgs{"
        + "shouldShowBackArrow=" + getShouldShowBackArrow()
        + "}";
  }
}
