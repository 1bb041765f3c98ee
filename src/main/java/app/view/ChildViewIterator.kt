/*
 * Walks a ViewGroup's children by position, rereading childCount on each hasNext so that removals
 * through remove stay in step.
 */
package app.view

import android.view.View
import android.view.ViewGroup

/**
 * Iterates over the children of a ViewGroup.
 */
class ChildViewIterator(@JvmField val group : ViewGroup) : MutableIterator<View> {
    @JvmField var index = 0
    override fun hasNext(): Boolean = index < group.childCount
    override fun next() = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    /**
     * Decrements first, so the view just returned by next is removed and the following child
     * shifts into that index.
     */
    override fun remove() = group.removeViewAt(--index)
}
