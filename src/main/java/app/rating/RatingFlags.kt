package app.rating

/**
 * Shared, globally mutable flags related to app rating.
 */
object RatingFlags {

    /**
     * Both flags start false on each launch; nothing here persists them.
     */
    var ratingPrompted: Boolean = false

    var ratingEnabled: Boolean = false
}
