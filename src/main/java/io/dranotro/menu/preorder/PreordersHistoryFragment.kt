/*
 * Shows the consumer's preorders as a live list, newest submission first, and can forward straight
 * to one preorder's detail page. onCreate handles that forward from its arguments. onViewCreated
 * sets up the RecyclerView and starts a Firestore snapshot listener that feeds each document
 * change into PreordersHistoryAdapter. onDestroyView removes that listener so it does not outlive
 * the view it writes to.
 */
package io.dranotro.menu.preorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.FragmentRecyclerEmptyBinding
import com.dranotro.android.utils.Utils
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import kotlinx.coroutines.launch

class PreordersHistoryFragment : DrawerFragment() {
    /**
     * Guards the forward only within this instance; a new instance starts at false, which is why
     * onCreate also checks savedInstanceState.
     */
    private var forwardHandled = false
    private var registration: ListenerRegistration? = null
    internal lateinit var binding: FragmentRecyclerEmptyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forward once to the detail page when a preorder id was passed in; a recreated fragment
        // finds the detail page restored already.
        if (savedInstanceState == null) arguments?.let { args ->
            if (args.keySet().contains("io.dranotro.PREORDER_ID") && !forwardHandled) {
                forwardHandled = true
                // All arguments are passed on, so the detail page receives the preorder id under
                // the same key.
                requireActivity().openFragment(PreorderHistoryFragment::class) { putAll(args) }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerEmptyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.preorders)

        binding.empty.emptyIcon.visibility = View.GONE
        binding.empty.emptyHeader.setText(R.string.preorders_empty_header)
        binding.empty.emptyText.setText(R.string.preorders_empty_text)

        val adapter = PreordersHistoryAdapter(requireActivity())

        binding.recycler.setHasFixedSize(true)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.itemAnimator = DefaultItemAnimator()
        binding.recycler.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.recycler.adapter = adapter
        // Called before any data arrives, so the empty view matches the still-empty adapter at
        // once.
        Utils.updateEmpty(binding.recycler, binding.empty.root)

        viewLifecycleOwner.lifecycleScope.launch {
            val query = FirebaseUtils.consumerProfile(requireContext()).collection("Preorders")
                    .orderBy("SubmissionDate", Query.Direction.DESCENDING)
            // Passing the activity scopes the listener so Firestore detaches it when the activity
            // stops; keeping the registration also lets onDestroyView remove it sooner.
            registration = query.addSnapshotListener(requireActivity(),
                    SnapshotWrapper("Preorders") { snapshot ->
                        for (change in snapshot!!.documentChanges) {
                            adapter.handleDocumentChange(change)
                        }
                        Utils.updateEmpty(binding.recycler, binding.empty.root)
                    })
        }
    }

    override fun onDestroyView() {
        registration?.remove()
        registration = null
        super.onDestroyView()
    }
}
