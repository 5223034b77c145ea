/*
 * Screen with three entries: privacy policy, terms of use and licenses. The repository is injected
 * by Hilt. The first two entries ask the repository to open their document from a coroutine on the
 * IO dispatcher. The licenses entry opens LicensesFragment.
 */
package io.dranotro.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.DrawerFragment
import com.dranotro.android.databinding.FragmentLegalBinding
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.openFragment
import io.dranotro.repositories.ContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(DrawerFragment::class)
class LegalFragment : Hilt_LegalFragment() {

    @Inject lateinit var contentRepository: ContentRepository

    private lateinit var binding: FragmentLegalBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned here before onViewCreated reads its views.
        binding = FragmentLegalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.privacy.setOnClickListener {
            // Launched in lifecycleScope, so the work is cancelled when the fragment's lifecycle
            // is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                contentRepository.openPrivacyPolicy(requireActivity())
            }
        }
        binding.termsOfUse.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                contentRepository.openTermsOfUse(requireActivity())
            }
        }
        binding.licenses.setOnClickListener {
            requireActivity().openFragment(LicensesFragment::class)
        }
    }
}
