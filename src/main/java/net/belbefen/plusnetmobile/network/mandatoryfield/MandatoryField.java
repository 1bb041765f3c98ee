package net.belbefen.plusnetmobile.network.mandatoryfield;

/**
 * Contains information about if a mandatory field is set or not.
 */
public class MandatoryField {
    /**
     * Name of the field
     */
    public String fieldName;
    /**
     * Whether the field is set or not.
     * <code>true</code> if the field is set, else <code>false</code>
     */
    public boolean fieldNotNull;


    //region CONSTRUCTOR
    /**
     * Constructor to initialise member fields of a {@link MandatoryField}.
     * @param fieldName Name of the endpoint field the check is related to
     * @param fieldIsDefined Whether the field contains data or not.
     */
    public MandatoryField(String fieldName, boolean fieldIsDefined) {
        // Stores the caller's result as given; true means the field holds data, and false makes
        // MandatoryFieldChecker report it as missing.
        this.fieldName = fieldName;
        this.fieldNotNull = fieldIsDefined;
    }
    //endregion


    //region PUBLIC
    /**
     * Gets whether the field has data or not.
     * @return A {@link Boolean}, <code>true</code> if the field is set, else <code>false</code>.
     */
    public Boolean fieldNotNull() {
        // Boxed from a primitive field, so this never returns null.
        return fieldNotNull;
    }

    /**
     * Gets the field name that this data is related to.
     * @return A {@link String} that is the field name
     */
    public String getFieldName() {
        return fieldName;
    }
    //endregion
}
