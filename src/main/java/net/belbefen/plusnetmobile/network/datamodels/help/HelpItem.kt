/*
 * Holds one Gson-read help tree node whose children can be filtered or flattened in place.
 */
package net.belbefen.plusnetmobile.network.datamodels.help

import com.google.gson.annotations.SerializedName

data class HelpItem(
  @SerializedName("title")
  var title: String = "",
  @SerializedName("url")
  var url: String = "",
  @SerializedName("description")
  var description: String = "",
  @SerializedName("children")
  var children: List<HelpItem> = ArrayList(),
  @SerializedName("hideFromApi")
  val hideFromApi: Boolean = false
) {

  fun filterChildren() {
    children = HelpItemLogicHelper.filterChildren(children)
  }

  // Collapses chains of single-child items and applies the same to every child.
  val modelUp: HelpItem get() {
    if (children.isNotEmpty()) {
      children = if (children.size == 1) {
        // A lone child replaces this item, so A whose only child is B, with children C and D,
        // yields B holding C and D.
        return children.first().modelUp
      } else {
        // Reassigns children, so reading modelUp also changes this item.
        children.map { it.modelUp }
      }
    }
    return this
  }

  fun hasChildren() : Boolean = children.isNotEmpty()
}
