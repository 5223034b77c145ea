/*
 * Loads one news or content item on a background thread and binds it into the content layout.
 * loadInBackground turns the fragment arguments into a Content value. When the row is already in
 * the local news table it returns a Database handle. Otherwise it builds a Model from Firestore,
 * the news feed or a single-news request, and writes that item back to the database first. A
 * parceled item under io.dranotro.ITEM also gives a Model. A null result makes vetoContentInflate
 * finish the screen; otherwise fillContentView fills in the title, markdown message, media,
 * reference and stores, and reports the item as opened.
 */
package io.dranotro.content

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.BundleCompat
import com.google.android.gms.tasks.Tasks
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.databinding.FragmentContentBinding
import com.dranotro.android.news.NewsUtils
import com.dranotro.android.utils.backend.BackendException
import com.dranotro.android.utils.backend.content.ContentItem
import com.dranotro.android.utils.backend.content.NewsItem
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.markwon
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.loading.LoadingFragment
import io.dranotro.log.L
import org.parceler.Parcels

class ContentFragment : LoadingFragment<ContentFragment.Content>() {

    override val layoutResource = R.layout.fragment_content

    private lateinit var binding: FragmentContentBinding

    /**
     * Content either points at a local news row, which is queried again each time it is read, or
     * holds an in-memory ContentItem.
     */
    sealed class Content {
        class Database(val newsId: Long, val customId: Long?) : Content() {
            /**
             * A null customId needs IS NULL, because custom_id = ? can never match a NULL column.
             * So newsId 5 with customId null selects only the row with news_id 5 and no custom id.
             */
            fun query(context: Context): Cursor {
                val query: String
                val values: Array<String>
                if (customId != null) {
                    query = "SELECT * FROM news WHERE news_id = ? AND custom_id = ?"
                    values = arrayOf(newsId.toString(), customId.toString())
                } else {
                    query = "SELECT * FROM news WHERE news_id = ? AND custom_id IS NULL"
                    values = arrayOf(newsId.toString())
                }
                return DatabaseHelper.query(context, query, values)
            }
        }
        class Model(val item: ContentItem) : Content()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // fillContentView uses this binding, so it must not run before onViewCreated.
        binding = FragmentContentBinding.bind(view)

        title = ""
        // The markdown message can contain links, and this movement method makes them respond to
        // taps.
        binding.message.movementMethod = LinkMovementMethod.getInstance()
    }

    @Throws(BackendException::class)
    override fun loadInBackground(): Content? {
        val context = requireContext()
        val arguments = requireArguments()

        // Arguments carry either a news id or a parceled item under "io.dranotro.ITEM".
        if (arguments.containsKey("com.dranotro.android.NEWS_ID")) {
            val newsId = arguments.getLong("com.dranotro.android.NEWS_ID")
            // getLong returns 0 when the key is missing. takeIf then maps 0 or any negative value
            // to null, so the query falls back to custom_id IS NULL.
            val customId = arguments.getLong("com.dranotro.android.CUSTOM_ID").takeIf { it > 0 }
            val content = Content.Database(newsId, customId)
            // use closes the cursor straight away, and moveToFirst is true only if at least one
            // row matched. fillContentView runs the query again to read the columns.
            if (content.query(context).use { it.moveToFirst() }) {
                return content
            } else {
                L.e("News not found in local Database. Try reloading! $newsId $customId")

                // Fall back to Firestore, then the news feed, then a direct request for the single news
                val firestoreCollectionId: String? =
                    arguments.getString("io.dranotro.FIRESTORE_COLLECTION_ID")
                val firestoreDocumentId: String? =
                    arguments.getString("io.dranotro.FIRESTORE_DOCUMENT_ID")
                // Firestore is tried only when both ids are non-empty. Any failure, including a
                // missing document that makes toObject return null and the !! throw, is logged and
                // falls through to the feed request.
                if (!firestoreCollectionId.isNullOrEmpty() && !firestoreDocumentId.isNullOrEmpty()) {
                    try {
                        val document = Tasks.await(
                            FirebaseUtils.getFirestore(context)
                                .collection(firestoreCollectionId)
                                .document(firestoreDocumentId)
                                .get()
                        )
                        val newsItem: NewsItem = document.toObject(NewsItem::class.java)!!
                        DatabaseHelper.insertNews(context, newsItem)
                        return Content.Model(newsItem)
                    } catch (ex: Exception) {
                        L.e("Could not load News from Firestore", ex)
                    }
                }

                // The two halves of the pair from getNewsId are passed as the first and third
                // arguments of the feed request, with null in between.
                val newsIdPair = DatabaseHelper.getNewsId(context, "DESC")
                val result = context.backend.api.getNewsFeed(
                    newsIdPair.first,
                    null,
                    newsIdPair.second
                ).unwrap()
                // If the feed is null or empty, the match below is skipped and the single-news
                // request runs instead.
                val newsItems = result as Array<NewsItem>?
                if (!newsItems.isNullOrEmpty()) {
                    // Every item in the feed is cached, not only the one that was asked for.
                    DatabaseHelper.insertNews(context, *newsItems)
                    val newsItem =
                        newsItems.find { it.NewsId == newsId && it.CustomId == customId }
                    if (newsItem != null) {
                        return Content.Model(newsItem)
                    }
                }

                // This is the last fallback. A null body makes the !! throw, and a
                // BackendException from unwrap propagates as declared.
                val newsItem: NewsItem = context.backend.api.getNews(newsId, customId).unwrap()!!
                DatabaseHelper.insertNews(context, newsItem)
                return Content.Model(newsItem)
            }
        } else {
            // This branch is used when no news id was given. A null result here leads to the null
            // return below.
            val bundleItem: ContentItem? = Parcels.unwrap(
                BundleCompat.getParcelable(arguments, "io.dranotro.ITEM", Parcelable::class.java)
            )
            if (bundleItem != null) {
                return Content.Model(bundleItem)
            }
        }

        // Reached only when no parceled item was found. The null result makes vetoContentInflate
        // close the screen.
        return null
    }

    override fun vetoContentInflate(content: Content?): Boolean {
        // With no content there is nothing to show, so the screen is finished and the veto reports
        // true.
        if (content == null) {
            finish()
            return true
        }
        return false
    }

    override fun fillContentView(view: View, content: Content?) {
        if (content is Content.Database) {
            NewsUtils.postOpened(requireContext(), content.newsId.toString(), content.customId?.toString())

            // This is a new cursor, because the one opened in loadInBackground was already closed.
            // If the row has gone since then, nothing is bound.
            content.query(requireContext()).use { cursor ->
                if (cursor.moveToFirst()) {
                    // listOfNotNull drops a NULL picture_url, which leaves the media view with an
                    // empty list.
                    binding.media.urls =
                        listOfNotNull(
                            cursor.getString(cursor.getColumnIndexOrThrow("picture_url"))
                        )
                    binding.title.text =
                        cursor.getString(cursor.getColumnIndexOrThrow("title"))
                    requireContext().markwon.setMarkdown(
                        binding.message,
                        cursor.getString(cursor.getColumnIndexOrThrow("message"))
                    )
                    binding.reference.init(requireActivity(), cursor)
                    binding.stores.setStoreIds(
                        cursor.getString(cursor.getColumnIndexOrThrow("store_ids"))
                    )
                }
            }
        } else if (content is Content.Model) {
            (content.item as? NewsItem)?.let {
                // Only NewsItem carries the ids needed to report the open. Other ContentItems skip
                // the report.
                NewsUtils.postOpened(requireContext(), it.NewsId.toString(), it.CustomId?.toString())
            }

            // With no detail media the media view is hidden instead of being bound to an empty
            // list.
            if (content.item.detailsMedia.isNotEmpty()) {
                binding.media.media = content.item.detailsMedia
            } else {
                binding.media.visibility = View.GONE
            }

            binding.title.text = content.item.Title
            requireContext().markwon.setMarkdown(binding.message, content.item.Message)
            binding.reference.init(requireActivity(), content.item)
            // StoreIds is passed as a comma-separated string, the same form the Database branch
            // reads from the store_ids column. For a non-news item, or when StoreIds is null, null
            // is passed.
            binding.stores.setStoreIds(
                (content.item as? NewsItem)?.StoreIds?.joinToString(",")
            )
        }
    }

    companion object
}
