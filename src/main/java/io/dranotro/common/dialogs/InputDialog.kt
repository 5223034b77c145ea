package io.dranotro.common.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dranotro.android.databinding.DialogInputBinding

/**
 * A dialog with one text field, [binding].input. Its lifecycle is that of the activity it shows
 * in ([context]), so work started in its lifecycleScope goes on after the dialog is dismissed.
 */
class InputDialog(context: Context) : LifecycleOwner {
    val binding = DialogInputBinding.inflate(LayoutInflater.from(context))

    private val builder = AlertDialog.Builder(context).setView(binding.root)
    private var dialog: AlertDialog? = null

    override val lifecycle: Lifecycle = (context as LifecycleOwner).lifecycle

    fun setTitle(@StringRes title: Int) {
        builder.setTitle(title)
    }

    fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) {
        builder.setPositiveButton(text, listener)
    }

    fun setNegativeButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) {
        builder.setNegativeButton(text, listener)
    }

    fun show() {
        dialog = builder.show()
    }

    /** A button of the shown dialog, e.g. [DialogInterface.BUTTON_POSITIVE]. */
    fun getButton(whichButton: Int): Button = dialog!!.getButton(whichButton)

    fun dismiss() {
        dialog?.dismiss()
    }
}
