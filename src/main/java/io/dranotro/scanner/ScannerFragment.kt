/*
 * A concrete scanner that routes each decoded string by its prefix. Unlock links mark a store
 * unlocked and open it, survey links open a survey list, and other links to the recognized host
 * open a redemption activity. Anything else is sent to the backend for resolution. An optional URL
 * argument read in onCreate goes through the same path once the view exists, so a code can be
 * handled without scanning. Every handled route finishes this fragment, and resolved types 1 and 2
 * are handed back to a caller as a fragment result.
 */
package io.dranotro.scanner

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.qnipser.RedemptionActivity
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.utils.backend.NetworkException
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.common.Shortcuts
import io.dranotro.log.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class ScannerFragment : BaseScannerFragment() {

    /**
     * Optional code from the arguments; it is read in onCreate and used in onViewCreated, after
     * the camera listener is attached.
     */
    private var url: String? = null

    override fun getDrawerItemId() = R.id.drawer_item_scanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShowDrawerToggle = true

        // Reports the shortcut as used every time the fragment is created.
        Shortcuts.reportUsed(requireContext(), "shortcutQnipser")

        url = arguments?.getString("com.dranotro.android.URL")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Wurde eine Url zum einlösen übergeben
        url?.let {
            // An empty argument is skipped; a non-empty one is decoded as if it were scanned,
            // which can finish the fragment straight away.
            if (it.isNotEmpty()) {
                onDecode(it)
            }
        }
    }

    override fun onDecode(content: String) {
        // ignore results while the fragment is being removed
        if (isRemoving) return
        val s = content.trim()
        // check known urls
        when {
            // Order matters because the bare host check in the third branch would also match the
            // prefixed links. Only that check lowercases, so unlock and survey links must match in
            // exact case. Example: the host in uppercase followed by "/qm/" fails the second
            // branch but passes the third, so it goes to onDranotroCode with its original casing.
            isRecognizedUrl(s, "/f/") -> onUnlockCode(s)
            isRecognizedUrl(s, "/qm/") -> onSurveyCode(s)
            isRecognizedUrl(s.lowercase(Locale.GERMANY)) -> onDranotroCode(s)
            else -> resolveQrCode(s)
        }
    }

    private fun onUnlockCode(s: String) {
        L.i("UnlockCode: $s")
        // set no real code -> set unlockUrl
        val storeId = DatabaseHelper.setUnlockedViaUnlockUrl(requireContext(), s)
        // A positive store id means the link matched a stored unlock URL; zero or a negative id is
        // treated as unknown.
        if (storeId > 0) {
            // finish to pop from stack-trace
            finish()
            requireActivity().openFragment(StoreFragment::class) {
                putLong("com.dranotro.android.STORE_ID", storeId)
            }
        } else {
            L.d("Unknown Unlock-Code: $s")
            Toast.makeText(requireContext(), R.string.scanner_not_supported_unlock, Toast.LENGTH_LONG).show()
            // finish to pop from stack-trace
            finish()
        }
    }

    private fun onSurveyCode(s: String) {
        L.i("SurveyCode: $s")
        // finish to pop from stack-trace
        finish()
        requireActivity().openFragment(SurveysFragment::class) {
            putString("com.dranotro.android.TITLE", getString(R.string.quality_management))
            putString("com.dranotro.android.URL", s)
            putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", true)
        }
    }

    private fun onDranotroCode(s: String) {
        L.i("DranotroCode: $s")
        val activity = requireActivity()
        val intent = Intent(requireContext(), RedemptionActivity::class.java)
        intent.putExtra("com.dranotro.android.URL", s)
        // The result of this request goes to the activity, not to this fragment, because the
        // fragment finishes right after it.
        activity.startActivityForResult(intent, 3)
        // finish to pop from stack-trace
        finish()
    }

    private fun resolveQrCode(s: String) {
        L.i("Resolving QrCode: $s")
        lifecycleScope.launch {
            try {
                val api = requireContext().backend.api
                // The network call runs on the IO dispatcher; any exception from it or from unwrap
                // is handled by the catch blocks below.
                val resolved = withContext(Dispatchers.IO) { api.postResolveQrCode(s).unwrap() }
                // Types 1 and 2 reach the "io.dranotro.scanner.QR_REQUEST" listener with the resolved
                // object and the trimmed text. A null or other type sends no result.
                when (resolved?.Type) {
                    // onUnlockCode finishes the scanner itself.
                    0 -> return@launch onUnlockCode(s)
                    1, 2 -> {
                        setFragmentResult("io.dranotro.scanner.QR_REQUEST", bundleOf(
                            "io.dranotro.scanner.RESOLVED_QR" to resolved,
                            "io.dranotro.scanner.QR_CONTENT" to s
                        ))
                    }
                }
            } catch (e: NetworkException) {
                // NetworkException is caught before the general Exception, so connection errors
                // get their own message.
                L.e("Network Error: $s", e)
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(requireActivity(), R.string.no_network, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Any other exception is reported to the user as an unsupported code.
                L.d("Scanned not supported QR-Code: $s")
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(requireActivity(), R.string.scanner_not_supported, Toast.LENGTH_LONG).show()
                }
            }
            // Runs on success and on failure, so the scanner always closes after one resolve
            // attempt; an unlock code has closed it already.
            finish()
        }
    }

    companion object
}
