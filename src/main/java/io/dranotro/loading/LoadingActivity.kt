package io.dranotro.loading

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dranotro.android.databinding.LoadingActivityBinding
import com.dranotro.android.utils.loading.LoadingHelper

/**
 * An activity that loads its data in the background (see [LoadingHelper]) and then shows the
 * content of [layoutResource], or -1 for none.
 */
abstract class LoadingActivity<ResultType> : AppCompatActivity(), LoadingInterface<ResultType> {
    protected abstract val layoutResource: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LoadingActivityBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        if (layoutResource != -1) {
            binding.contentStub.layoutResource = layoutResource
            binding.contentStub.inflate().visibility = View.GONE
        }
        LoadingHelper(this).start()
    }

    override fun getCtx(): Context = this
}
