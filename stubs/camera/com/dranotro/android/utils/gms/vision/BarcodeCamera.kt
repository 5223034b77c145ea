// Stand-in for the device's camera and the barcode detector behind CameraPreview (a device, not rebuilt): a test or the start command hands it the text of a code with decode(), and every open camera reads it.
package com.dranotro.android.utils.gms.vision

import java.util.concurrent.CopyOnWriteArrayList

/** An open camera; the codes it reads go to [onDecode]. */
class BarcodeCamera private constructor(private val onDecode: (String) -> Unit) {
    /** The torch (flash light), on or off. */
    var torch = false

    fun close() {
        open -= this
    }

    companion object {
        private val open = CopyOnWriteArrayList<BarcodeCamera>()

        @Throws(CameraException::class)
        fun open(onDecode: (String) -> Unit) = BarcodeCamera(onDecode).also { open += it }

        /** A code with [content] comes before the camera: every open camera reads it. */
        @JvmStatic
        fun decode(content: String) = open.forEach { it.onDecode(content) }

        /** Whether a camera is open. */
        @JvmStatic
        fun isOpen() = open.isNotEmpty()
    }
}
