package io.dranotro.info

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import io.dranotro.repositories.ContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The legal documents: content items tagged with the document's [LegalType.raw] (a store's own
 * with "raw_storeId" first), shown in the app's browser when they link a page, else as content.
 */
object LegalManager {
    enum class LegalType(val raw: String) {
        TERMS_OF_USE("terms_of_use"),
        PRIVACY_POLICY("privacy_policy");

        companion object {
            fun fromRaw(raw: String): LegalType? = entries.firstOrNull { it.raw == raw }
        }
    }

    suspend fun openActivity(activity: FragmentActivity, contentRepository: ContentRepository, type: LegalType, storeId: Long? = null) {
        val item = runCatching {
            storeId?.let { contentRepository.loadTagContentFor(arrayOf("${type.raw}_$it")) }
                ?: contentRepository.loadTagContentFor(arrayOf(type.raw))
        }.getOrNull()?.contentItems?.firstOrNull()
        withContext(Dispatchers.Main) {
            when {
                item == null -> Toast.makeText(activity, R.string.loading_error, Toast.LENGTH_LONG).show()
                !item.LinkUrl.isNullOrEmpty() -> openBrowser(activity, item)
                else -> openContent(activity, item)
            }
        }
    }
}
