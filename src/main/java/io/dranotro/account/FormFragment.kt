package io.dranotro.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R

/**
 * An account screen of R.layout.account_form: a message, the inputs the screen adds and one
 * action button, under the screen's title.
 */
abstract class FormFragment(@StringRes private val titleId: Int, @StringRes private val actionId: Int) : DrawerFragment() {
    protected lateinit var message: TextView
    protected lateinit var inputs: LinearLayout
    protected lateinit var action: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_form, container, false)
        message = view.findViewById(R.id.message)
        inputs = view.findViewById(R.id.inputs)
        action = view.findViewById(R.id.action)
        action.setText(actionId)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(titleId)
    }

    /** Adds a text field of the [inputType] (InputType flags) to the inputs. */
    protected fun addInput(@StringRes hint: Int, inputType: Int): EditText =
        EditText(requireContext()).also {
            it.setHint(hint)
            it.inputType = inputType
            inputs.addView(it)
        }
}
