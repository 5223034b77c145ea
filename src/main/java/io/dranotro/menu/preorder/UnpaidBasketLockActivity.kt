/*
 * Shows the preorder history fragment, which gets all of this activity's intent extras, while a
 * coroutine hands each non-null consumer profile to a PreorderCollector along with the preorder id
 * and this activity.
 */
package io.dranotro.menu.preorder

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.databinding.ActivityUnpaidBasketLockBinding
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull

// locks screen until preorder is paid
@AndroidEntryPoint(AppCompatActivity::class)
class UnpaidBasketLockActivity: Hilt_UnpaidBasketLockActivity() {
    lateinit var binding: ActivityUnpaidBasketLockBinding
    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0 when the intent carries no preorder id.
        val preorderId: Long = intent.getLongExtra("io.dranotro.PREORDER_ID", 0)

        // Tied to the activity lifecycle, so collection stops when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            consumerProfileManager.current.filterNotNull().collect(PreorderCollector(preorderId, this@UnpaidBasketLockActivity))
        }

        binding = ActivityUnpaidBasketLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The false flag and the copied extras go to openFragment unchanged, so the fragment sees
        // the same preorder id.
        openFragment(this, PreorderHistoryFragment::class, false) {
            putAll(intent.extras)
        }
    }
}
