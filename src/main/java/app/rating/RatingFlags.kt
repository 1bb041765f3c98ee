package app.rating

/**
 * Shared, globally mutable flags related to app rating.
 */
object RatingFlags {

    /**
     * Both flags start false on each launch; nothing here persists them.
     */
    @JvmField
    var promptChecked: Boolean = false

    @JvmField
    var visitCounted: Boolean = false
}
