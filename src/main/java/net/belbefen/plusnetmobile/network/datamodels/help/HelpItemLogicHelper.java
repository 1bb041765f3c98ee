package net.belbefen.plusnetmobile.network.datamodels.help;

import java.util.Iterator;
import java.util.List;

/**
 * Contains utilities used to control the logic of the help items
 * coming from the API.
 */
public class HelpItemLogicHelper {
    /**
     * Removes all child items of a help item where hide_from_api
     * is equal to true, and then removes the parent item
     * if no children remain.
     *
     * @param helpItems   List of help items from the API
     * @return            List of help items with filtered in mind
     */
    public static List<HelpItem> filterChildren(List<HelpItem> helpItems){
        // The list is filtered in place through its iterators and the same instance is returned,
        // so the list passed in must support removal.
        Iterator<HelpItem> helpItemIterator = helpItems.iterator();

        while (helpItemIterator.hasNext()) {
            HelpItem currentHelpItem = helpItemIterator.next();

            if (currentHelpItem.hasChildren()){
                Iterator<HelpItem> childHelpItemIterator = currentHelpItem.getChildren().iterator();

                while (childHelpItemIterator.hasNext()) {
                    HelpItem currentChildHelpItem = childHelpItemIterator.next();

                    if (currentChildHelpItem.getHideFromApi()) {
                        childHelpItemIterator.remove();
                    }
                }

                // A parent is removed only when filtering leaves it with no children. Its own
                // hide_from_api flag is never checked.
                if (currentHelpItem.getChildren().size() <= 0){
                    helpItemIterator.remove();
                }
            }else{
                // Items without children are kept or removed by their own flag.
                if (currentHelpItem.getHideFromApi()){
                    helpItemIterator.remove();
                }
            }
        }

        return helpItems;
    }
}
