package com.dranotro.android.utils.gms.vision

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * The camera's picture with a barcode detector behind it: while started, the text of each code
 * the camera reads goes to the [OnDecodeListener], on the main thread.
 */
class CameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {

    fun interface OnDecodeListener {
        fun onDecode(content: String)
    }

    private var listener: OnDecodeListener? = null
    private var camera: BarcodeCamera? = null

    fun setOnDecodeListener(listener: OnDecodeListener?) {
        this.listener = listener
    }

    /** Opens the camera, unless it is open already. */
    @Throws(CameraException::class)
    fun start() {
        if (camera == null) camera = BarcodeCamera.open { content -> post { listener?.onDecode(content) } }
    }

    fun stop() {
        camera?.close()
        camera = null
    }

    fun setTorchState(on: Boolean) {
        camera?.torch = on
    }
}
