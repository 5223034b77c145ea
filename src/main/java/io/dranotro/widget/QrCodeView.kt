/*
 * Encodes a string with ZXing into a 512 by 512 QR matrix and shows it as a black-and-white
 * bitmap.
 */
package io.dranotro.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Shows a text as a QR code, black on white.
 */
class QrCodeView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setContent(content: String) {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE)
        // Index i maps to column i % SIZE and row i / SIZE, filled row by row as createBitmap
        // expects. For example, index 513 is column 1 of row 1.
        val pixels = IntArray(SIZE * SIZE) { if (matrix[it % SIZE, it / SIZE]) Color.BLACK else Color.WHITE }
        setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888))
    }

    private companion object {
        const val SIZE = 512
    }
}
