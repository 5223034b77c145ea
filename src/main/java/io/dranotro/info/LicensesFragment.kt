/*
 * Shows the open-source licenses list. The view is a toolbar plus a Compose host. The license
 * groups are parsed from a raw JSON resource with a shared Moshi adapter and rendered by
 * LicensesScreen inside the app theme.
 */
package io.dranotro.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.ComposeBinding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapter
import io.dranotro.common.parseResource
import io.dranotro.model.licenses.LicenseGroup
import io.dranotro.moshi.Lexi
import io.dranotro.theme.DranotroTheme

class LicensesFragment : DrawerFragment() {

    private lateinit var binding: ComposeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(R.string.open_source_licenses)
        // A null parse result falls back to an empty list, so the screen still renders.
        val licenses = requireContext().parseResource(R.raw.licenses, licensesAdapter) ?: emptyList()
        binding.compose.setContent {
            DranotroTheme {
                LicensesScreen(licenses)
            }
        }
    }

    /**
     * The adapter is created once per class and reused by every fragment instance.
     */
    private companion object {
        @OptIn(ExperimentalStdlibApi::class)
        private val licensesAdapter: JsonAdapter<List<LicenseGroup>> = Lexi.Moshi.adapter<List<LicenseGroup>>()
    }
}
