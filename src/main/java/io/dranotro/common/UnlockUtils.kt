package io.dranotro.common

import android.text.InputType
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.informations.PinFragment
import io.dranotro.common.dialogs.InputDialog
import io.dranotro.scanner.ScannerFragment
import io.dranotro.widget.fab.FloatingActionsMenu

/**
 * The ways the user can unlock a store: enter its code, its PIN, or scan its QR code.
 */
object UnlockUtils {
    /** The modes this app offers, in this order. */
    private const val MODES = "qr_code,pin,code"

    enum class Mode(val key: String, @StringRes val label: Int) {
        Code("code", R.string.unlock_mode_code),
        Pin("pin", R.string.unlock_mode_pin),
        QrCode("qr_code", R.string.unlock_mode_qr_code);

        fun toFabItem() = when (this) {
            Code -> FloatingActionsMenu.Item.UnlockCode
            Pin -> FloatingActionsMenu.Item.UnlockPin
            QrCode -> FloatingActionsMenu.Item.UnlockQrCode
        }
    }

    fun getModes(): List<Mode> = MODES.split(',').mapNotNull { key -> Mode.entries.firstOrNull { it.key == key } }

    /** Lets the user choose one of the modes, then unlocks by it. */
    fun showDialog(activity: FragmentActivity) {
        val modes = getModes()
        AlertDialog.Builder(activity)
            .setTitle(R.string.unlock_title)
            .setItems(modes.map { activity.getString(it.label) }.toTypedArray()) { _, which -> unlockByMode(activity, modes[which]) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * QR code: the scanner. PIN: the PIN screen. Code: asks for it and hands it to the scanner
     * screen as if scanned, which resolves it like a scanned code.
     */
    fun unlockByMode(activity: FragmentActivity, mode: Mode) {
        when (mode) {
            Mode.QrCode -> activity.openFragment(ScannerFragment::class)
            Mode.Pin -> activity.openFragment(PinFragment::class)
            Mode.Code -> {
                val dialog = InputDialog(activity)
                dialog.setTitle(R.string.unlock_mode_code)
                dialog.binding.input.inputType = InputType.TYPE_CLASS_TEXT
                dialog.setPositiveButton(R.string.ok) { _, _ ->
                    val code = dialog.binding.input.text.toString().trim()
                    if (code.isNotEmpty()) activity.openFragment(ScannerFragment::class) {
                        putString("com.dranotro.android.URL", code)
                    }
                }
                dialog.setNegativeButton(R.string.cancel, null)
                dialog.show()
            }
        }
    }
}
