/*
 * Declares a type with no fields or methods beside the new-plan model.
 */
package net.belbefen.plusnetmobile.network.datamodels.changeplan_newplan;

public class NewPlan {
}
