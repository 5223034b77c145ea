package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class AllergenMapping(
    val AllergenId: Int = -1,
    val SubAllergenId: Int? = null,
    val Name: String? = null,
    val Label: String? = null,
    val IconUrl: String? = null,
    val IconUrlSmall: String? = null
) {
    companion object {
        /**
         * Rewrites only when the string starts with "../../", but then replaces every occurrence
         * of "../../" in it, not just the leading one.
         */
        fun String.resolve() = if (startsWith("../../")) replace("../../", "https://menu.example/") else this
    }

    /**
     * Set once when the object is built; a null IconUrl stays null.
     */
    val resolvedIconUrl: String? = IconUrl?.resolve()

    /** The small version of the icon, tried when the icon does not load. */
    val resolvedIconUrlSmall: String? = IconUrlSmall?.resolve()

}
