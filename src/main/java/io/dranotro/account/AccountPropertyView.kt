/*
 * Wraps a TextInputEditText in a TextInputLayout and fills it from one property and its stored
 * values. Free-text properties are edited directly. For choice types, the field is read-only and
 * opens a dialog that writes back into selected, a flag array parallel to Options. initWith must
 * run first, because choose, selection and saveTo all read the lateinit property.
 */
package io.dranotro.account

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.AccountProperty
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The input for one [AccountProperty]: free text (Type 0), or one (Type 1) or several (Type 2) of
 * its Options, chosen in a dialog.
 */
class AccountPropertyView(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {
    private val input = TextInputEditText(getContext())
    private var dialogContext = context
    private lateinit var property: AccountProperty
    /**
     * One flag per option, by index; sized to Options in initWith and replaced or updated by the
     * dialog.
     */
    private var selected = BooleanArray(0)

    init {
        addView(input)
    }

    /** The themed context the choice dialog shows in. */
    fun setDialogContext(context: Context) {
        dialogContext = context
    }

    /** Shows [property] with its [values]; false for a type this view cannot ask for. */
    fun initWith(property: AccountProperty, values: List<String>?): Boolean {
        this.property = property
        hint = property.Name
        val options = property.Options.orEmpty()
        when (property.Type) {
            0 -> input.setText(values?.firstOrNull())
            1, 2 -> {
                // Options found among values are ticked: with options [A, B, C] and values [B],
                // selected is [false, true, false] and the field shows "B".
                selected = BooleanArray(options.size) { options[it] in values.orEmpty() }
                // Not focusable, so a tap opens the dialog rather than the keyboard.
                input.isFocusable = false
                input.setOnClickListener { choose(options) }
                input.setText(selection().joinToString())
            }
            else -> return false
        }
        return true
    }

    private fun choose(options: Array<out String>) {
        val builder = AlertDialog.Builder(dialogContext).setTitle(property.Name)
        if (property.Type == 1) {
            // indexOf(true) is -1 when nothing is ticked, so no item is preselected; a pick resets
            // every flag but the chosen one and closes the dialog.
            builder.setSingleChoiceItems(options, selected.indexOf(true)) { dialog, which ->
                selected = BooleanArray(options.size) { it == which }
                input.setText(selection().joinToString())
                dialog.dismiss()
            }
        } else {
            // The dialog ticks from the same array, and the listener writes each change back, so
            // the field text follows every tick; OK only closes.
            builder.setMultiChoiceItems(options, selected) { _, which, checked ->
                selected[which] = checked
                input.setText(selection().joinToString())
            }.setPositiveButton(R.string.ok, null)
        }
        builder.show()
    }

    private fun selection() = property.Options.orEmpty().filterIndexed { index, _ -> selected[index] }

    /** Puts the property's values under its Id. */
    fun saveTo(properties: MutableMap<String, List<String>>) {
        // Free text is saved as one value, or as an empty list when blank; choice types save the
        // ticked options in Options order.
        properties[property.Id] =
            if (property.Type == 0) listOfNotNull(input.text?.toString()?.ifEmpty { null }) else selection()
    }
}
