/*
 * onCreateView inflates the subclass layout into the loading frame and hides it at once.
 * onViewCreated then starts a LoadingHelper, which works through this fragment's LoadingInterface
 * methods. Subclasses supply the layout, loadInBackground and fillContentView.
 */
package io.dranotro.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotro.android.DrawerFragment
import com.dranotro.android.databinding.LoadingFragmentBinding
import com.dranotro.android.utils.loading.LoadingHelper
import io.dranotro.loading.LoadingInterface

/**
 * An account screen whose content ([getLayoutResource], shown as R.id.content) is filled with what
 * [loadInBackground] loads, behind the loading views of LoadingHelper.
 */
abstract class ContentFragment<T> : DrawerFragment(), LoadingInterface<T?> {
    abstract fun getLayoutResource(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoadingFragmentBinding.inflate(inflater, container, false)
        binding.loading.contentStub.layoutResource = getLayoutResource()
        // Hidden until loading ends, so the loading views show first.
        binding.loading.contentStub.inflate().visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoadingHelper(this).start()
    }

    /**
     * Never vetoes, so loaded content, even null, is always inflated.
     */
    override fun vetoContentInflate(result: T?) = false

    override fun getCtx(): Context = requireContext()

    /**
     * Looks only inside this fragment's view; requireView throws if called before onCreateView or
     * after the view is destroyed.
     */
    override fun <V : View> findViewById(viewId: Int): V = requireView().findViewById(viewId)
}
