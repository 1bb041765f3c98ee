/*
 * Reflective null check for model classes. validate() walks the runtime subclass's declared
 * fields, warns about each null one and recurses into nested ModelValidator values and into lists
 * of them.
 */
package app.diagnostics;

import java.lang.reflect.Field;
import java.util.List;

public class ModelValidator {

    public void validate() {

        // getDeclaredFields covers only the runtime class's own fields, static ones included, and
        // skips inherited fields.
        for (Field field : this.getClass().getDeclaredFields()) {

            try {

                field.setAccessible(true);

                if (field.get(this) == null) {
                    Logger.warn(field.getName() + " data is missing");
                    continue;
                }

                validateField(field);

            } catch (IllegalAccessException ex) {

                Logger.error(ex.getMessage());

            } finally {

                // Accessibility is reset in finally, which also runs after the continue taken for
                // null fields.
                field.setAccessible(false);
            }

        }
    }

    public final void validateField(Field field) throws IllegalAccessException {

        if (field.get(this) instanceof ModelValidator) {

            ((ModelValidator) field.get(this)).validate();

        } else if (field.get(this) instanceof List) {

            for (Object obj : ((List) field.get(this))) {

                // List elements that are not ModelValidator instances, nulls included, are skipped
                // without a warning.
                if (obj instanceof ModelValidator) {
                    ((ModelValidator) obj).validate();
                }
            }
        }
    }
}
