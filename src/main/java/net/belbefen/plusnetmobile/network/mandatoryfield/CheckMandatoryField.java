package net.belbefen.plusnetmobile.network.mandatoryfield;

/**
 * An interface that can be used to check whether a request has its mandatory properties set.
 */
public interface CheckMandatoryField {
    /**
     * Sets the given {@link MandatoryFieldChecker} variable according to whether your request has it's mandatory
     * properties set.
     * @param mandatoryFieldChecker Variable that houses whether the request has it's mandatory properties set as well
     *                              as which ones are not set.
     * @return The given {@link MandatoryFieldChecker} set with your results.
     */
    MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker);
}
