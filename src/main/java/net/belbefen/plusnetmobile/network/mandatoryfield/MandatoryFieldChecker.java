package net.belbefen.plusnetmobile.network.mandatoryfield;

import java.util.ArrayList;

/**
 * Checks to see which mandatory fields are not set before performing a request.
 */
public class MandatoryFieldChecker {
    /**
     * An array of {@link MandatoryField} items that represent fields that can be mandatory.
     */
    public ArrayList<MandatoryField> fields;


    //region CONSTRUCTOR
    /**
     * Constructor to initialise all member fields of a {@link MandatoryFieldChecker}.
     */
    public MandatoryFieldChecker() {
        fields = new ArrayList<>();
    }
    //endregion


    //region GET OPERATORS

    /**
     * Gets the array of fields that are specific to a request.
     * @return Specific {@link MandatoryField} items from a request.
     */
    public ArrayList<MandatoryField> getFields() {
        return fields;
    }

    /**
     * Gets a message that states which mandatory fields are missing.
     * @return The fields that are not set.
     */
    public String getFieldsMissing() {
        // The prefix is always present, even when nothing is missing, and each missing name ends
        // with a newline. For example, fields a and b missing gives "Missing fields: a", newline,
        // "b", newline.
        StringBuilder missingFields = new StringBuilder();
        missingFields.append("Missing fields: ");
        for (MandatoryField field : fields) {
            if (!field.fieldNotNull()) {
                missingFields.append(field.getFieldName()).append("\n");
            }
        }
        return missingFields.toString();
    }

    /**
     * Gets whether the request has it's mandatory fields set or not.
     * @return <code>true</code> if all fields are set, else <code>false</code>.
     */
    public Boolean hasMandatoryFields() {
        // An empty list counts as complete and returns true; the loop stops at the first unset
        // field.
        for (MandatoryField field : fields) {
            if (!field.fieldNotNull()) {
                return false;
            }
        }
        return true;
    }
    //endregion


    //region SET OPERATORS

    /**
     * Sets the array of fields that are related to the request.
     * @param fields The fields that are specific to the request.
     */
    public void setFields(ArrayList<MandatoryField> fields) {
        // Keeps the given list itself, not a copy. It must not be null, because both getters
        // iterate it.
        this.fields = fields;
    }
    //endregion
}
