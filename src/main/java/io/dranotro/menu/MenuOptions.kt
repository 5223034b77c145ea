package io.dranotro.menu

/**
 * What a menu's screens show: the bits of its DisplayOptions (for products) and
 * ComponentDisplayOptions (for components). Each option is the bit of its ordinal, so
 * CategoryView is 1 and ShowRatingInReview 32768.
 */
enum class MenuOptions {
    /** Categories are rows that open their own screen instead of being listed inline. */
    CategoryView,
    ShowPictureInList,
    ShowAllergensInList,
    ShowTagsInList,
    ShowRatingLabelsInList,
    ShowPricesInList,
    ShowDetails,
    ShowPictureInDetails,
    ShowAllergens,
    ShowAdditives,
    ShowTraces,
    ShowComponents,
    ShowIngredients,
    ShowRating,
    ShowImageUploadInRating,
    /** Products of past days can still be rated. */
    ShowRatingInReview;

    fun isSet(options: Int) = options and (1 shl ordinal) != 0
}
