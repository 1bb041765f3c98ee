package net.belbefen.plusnetmobile.ui.help.fragments;

/**
 * A sub-category offers the same actions as the help landing screen.
 */
public class HelpSubCategoryFragmentDirections extends HelpFragmentDirections {
}
