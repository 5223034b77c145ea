/*
 * The post happens in loadInBackground, and its unwrapped response reaches onResult. Only there is
 * the rating stored and the form disabled, so nothing is kept locally before the post has
 * returned.
 */
package io.dranotro.menu

import android.content.Context
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuProductDetailsBinding
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.AnswerResponse
import com.dranotro.android.utils.backend.content.Answer
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.getPreferences
import io.dranotro.model.menu.MenuResponse

/**
 * Sends the rating of a product of the menu shown in view, keeps it for the day (see [getRating])
 * and closes the rating form.
 */
class RatingSendClick(private val view: MenuDetailsView, private val menu: MenuResponse, private val answer: Answer, context: Context) :
    BackgroundDialog<AnswerResponse>(context) {

    override fun loadInBackground(): AnswerResponse = mContext.backend.api.postRating(menu.menuCardId, answer).unwrap()

    override fun onResult(result: AnswerResponse) {
        // The rating is stored under view.date, the day shown, so getRating with that day and the
        // answer's ProductId returns it.
        putRating(mContext.getPreferences("preferences"), view.date, answer)
        // Binding on view reaches the rating widgets inside the details view. Disabling all four
        // stops the same rating from being edited or sent again.
        MenuProductDetailsBinding.bind(view).apply {
            listOf(ratingBar, ratingComment, ratingPictures, ratingSend).forEach { it.isEnabled = false }
        }
        Toast.makeText(mContext, R.string.menu_product_rating_sent, Toast.LENGTH_SHORT).show()
    }
}
