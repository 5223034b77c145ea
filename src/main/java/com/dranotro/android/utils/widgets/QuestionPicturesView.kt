/*
 * A row of square thumbnails for an answer's uploaded pictures, with the uploaded file names kept
 * in step with the thumbnails. init sets the question, product, host fragment and listener and
 * shows any names already given, and uploads use the guid that setGuid last set. A tap asks the
 * fragment to start a picture picker, and the host must pass its activity result on to
 * onActivityResult. That method reads the picked file, posts it to the backend in the fragment's
 * scope, and then either adds the returned file name with a thumbnail and notifies the listener,
 * or shows a toast.
 */
package com.dranotro.android.utils.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.dipToPx
import io.dranotro.common.getUserFriendlyMessage
import io.dranotro.common.loadCroppedUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The pictures of an answer (e.g. a product's rating), in a row. A tap on the row, while enabled,
 * picks a picture on the device; it is uploaded under the answer's guid and its file name joins
 * [pictures]. The listener hears of each change.
 */
class QuestionPicturesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnPicturesChangeListener {
        fun onPicturesChange()

        fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    }

    /**
     * Runs parallel to the child views, since add appends to both and clear empties both.
     */
    private val names = mutableListOf<String>()
    private var questionId = 0L
    private var productId = 0L
    /**
     * Until init, a tap is allowed even when pictures exist.
     */
    private var multiple = true
    private var guid = ""
    private var fragment: Fragment? = null
    private var listener: OnPicturesChangeListener? = null
    /**
     * 64 dp in pixels, used both as the row's minimum height and as the thumbnail size.
     */
    private val size = context.dipToPx(64f)

    /** The file names of the uploaded pictures. */
    val pictures: List<String> get() = names.toList()

    val isEmpty get() = names.isEmpty()

    init {
        orientation = HORIZONTAL
        minimumHeight = size
        setBackgroundResource(R.drawable.bg_question_pictures)
        setOnClickListener {
            // In single-picture mode, a tap does nothing once a picture is present; before init
            // there is no fragment, so nothing starts.
            if (multiple || names.isEmpty()) {
                fragment?.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE)
            }
        }
    }

    /** [multiple] allows more than one picture; [pictures] are those already given. */
    fun init(questionId: Long, productId: Long, pictures: List<String>?, fragment: Fragment, multiple: Boolean, listener: OnPicturesChangeListener) {
        this.questionId = questionId
        this.productId = productId
        this.fragment = fragment
        this.multiple = multiple
        this.listener = listener
        setPictures(pictures)
    }

    fun setGuid(guid: String) {
        this.guid = guid
    }

    fun setPictures(pictures: List<String>?) {
        clear()
        // Names given here have no local uri, so their thumbnails get a null uri and the fallback
        // drawable.
        pictures?.forEach { add(it, null) }
    }

    fun clear() {
        names.clear()
        removeAllViews()
    }

    private fun add(name: String, uri: String?) {
        names += name
        addView(ImageView(context).apply { loadCroppedUrl(uri, R.drawable.ic_menu_product_fallback) }, LayoutParams(size, size))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val uri = intent?.data
        val fragment = fragment
        // Handles only a successful result of this view's own request that carries a uri, and only
        // while a fragment is set.
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || uri == null || fragment == null) return
        fragment.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // Reads the whole file into memory on the IO thread; a null stream throws, and
                    // the failure becomes the toast below.
                    val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                    context.backend.api.postImage(guid, questionId, productId, bytes.toRequestBody("image/*".toMediaType())).unwrap()
                }
            }.onSuccess {
                // Back on the main thread; the local uri supplies the thumbnail of the new
                // picture.
                add(it.filename, uri.toString())
                listener?.onPicturesChange()
            }.onFailure {
                Toast.makeText(context, it.getUserFriendlyMessage(resources), Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Picking a picture needs no permission, so there is none to hear of. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) = Unit

    companion object {
        /**
         * The request code that marks picker results as this view's own.
         */
        private const val REQUEST_PICTURE = 4711
    }
}
