/*
 * Shows the consumer's QR code when their profile carries one, and otherwise offers a button that
 * opens an external link carrying the user's id as a token. onViewCreated repaints the status bar
 * and starts a profile subscription. onDestroyView cancels that subscription and restores the
 * saved color. Each profile emission switches which of the link button, progress bar and QR code
 * is visible, and showAccountLink handles a null profile or null QR content.
 */
package io.dranotro.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.dranotro.android.BuildConfig
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.FragmentVytalBinding
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.backend
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.profile.ConsumerProfile
import javax.inject.Inject
import kotlinx.coroutines.Job
import okhttp3.HttpUrl.Companion.toHttpUrl

@AndroidEntryPoint(DrawerFragment::class)
class VytalFragment : Hilt_VytalFragment() {
    companion object {
        private val vytalDeeplink = "https://vytal.app.link".toHttpUrl()
    }

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    private lateinit var binding: FragmentVytalBinding
    /**
     * Window color from before this fragment changed it; it stays 0 until onViewCreated saves the
     * real value.
     */
    private var previousStatusBarColor: Int = 0

    /**
     * Kept so onDestroyView can stop profile callbacks once the view, and so the binding, is gone.
     */
    private var consumerProfileJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVytalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shift the decorative circles once their size is known
        binding.circles.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removing the listener first makes the offset apply only on the first layout
                // pass. For example, a 270 by 220 view is shifted by -100 on x and +100 on y.
                v.removeOnLayoutChangeListener(this)
                binding.circles.translationX = -binding.circles.width / 2.7f
                binding.circles.translationY = binding.circles.height / 2.2f
            }
        })

        binding.toolbar.title = ""

        requireActivity().window.apply {
            // Saved before being overwritten so onDestroyView can put the original color back.
            previousStatusBarColor = statusBarColor
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.vytal)
        }

        // The callback may receive null, which is treated the same as a profile without QR
        // content.
        consumerProfileJob = consumerProfileManager.subscribe(this) { profile: ConsumerProfile? ->
            val vytalQrCodeContent = profile?.vytalQrCodeContent
            if (vytalQrCodeContent != null) {
                binding.linkButton.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.qrCode.visibility = View.VISIBLE
                binding.qrCode.setContent(vytalQrCodeContent)
            } else {
                showAccountLink()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        consumerProfileJob?.cancel()
        consumerProfileJob = null
        requireActivity().window.statusBarColor = previousStatusBarColor
    }

    private fun showAccountLink() {
        binding.progressBar.visibility = View.GONE
        binding.qrCode.visibility = View.GONE
        binding.linkButton.visibility = View.VISIBLE
        // The listener is replaced on every call. A click swaps the button for the progress bar,
        // which stays until a later profile emission brings QR content.
        binding.linkButton.setOnClickListener {
            binding.linkButton.visibility = View.GONE
            binding.qrCode.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE

            val uri = vytalDeeplink.newBuilder()
                .addQueryParameter("linktype", BuildConfig.VYTAL_LINK_TYPE)
                .addQueryParameter("token", requireContext().backend.userId.toString())
                .addQueryParameter("linkBack", getString(R.string.uri_scheme) + "://noop")
                .build().toUri().toString().toUri()
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
