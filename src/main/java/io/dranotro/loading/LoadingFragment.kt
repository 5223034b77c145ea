/*
 * Provides a base fragment that places a subclass layout inside the stub of a shared loading
 * layout. The content is inflated hidden. A LoadingHelper built in onCreate is started in
 * onViewCreated, once the view exists. The helper reaches the context and views through the
 * LoadingInterface overrides.
 */
package io.dranotro.loading

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotro.android.DrawerFragment
import com.dranotro.android.databinding.LoadingFragmentBinding
import com.dranotro.android.utils.loading.LoadingHelper

abstract class LoadingFragment<ResultType> : DrawerFragment(), LoadingInterface<ResultType> {
    protected lateinit var inflatedContent: View

    private lateinit var binding: LoadingFragmentBinding
    private lateinit var loadingHelper: LoadingHelper<ResultType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The helper is only constructed here; starting it waits for onViewCreated.
        loadingHelper = LoadingHelper(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingFragmentBinding.inflate(inflater, container, false)

        binding.loading.contentStub.setLayoutResource(layoutResource)
        inflatedContent = binding.loading.contentStub.inflate()
        // The subclass content starts hidden.
        inflatedContent.visibility = View.GONE

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingHelper.start()
    }

    /**
     * This is read in onCreateView, so subclasses must have it ready before view creation.
     */
    protected abstract val layoutResource: Int

    override fun getCtx(): Context {
        return requireContext()
    }

    /**
     * The lookup searches the inflated root, so it works only after onCreateView has set binding.
     */
    override fun <T : View> findViewById(viewId: Int): T {
        return binding.root.findViewById(viewId)
    }
}
