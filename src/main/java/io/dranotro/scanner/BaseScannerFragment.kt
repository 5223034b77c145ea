/*
 * A base fragment that runs a camera preview to decode codes, passing each decoded string to the
 * subclass through CameraPreview.OnDecodeListener. The camera permission is checked in onCreate.
 * If it is missing, a request is made, sometimes after a rationale dialog, and the result either
 * starts the camera or calls onNoScannerAvailable. Frames are read only between onResume and
 * onPause, and only once hasPermission is true. The options menu offers a torch toggle when the
 * device reports a flash, and it reads the torch field each time the menu is rebuilt.
 */
package io.dranotro.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.ScannerBinding
import io.dranotro.log.L
import com.dranotro.android.utils.Utils
import com.dranotro.android.utils.gms.vision.CameraException
import com.dranotro.android.utils.gms.vision.CameraPreview
import io.dranotro.common.Menus

abstract class BaseScannerFragment : DrawerFragment(), CameraPreview.OnDecodeListener {

    /**
     * Set in onCreate or by a granted permission result; onResume starts the camera only when it
     * is true.
     */
    private var hasPermission = false
    /**
     * Starts off; it is pushed to the camera on each toggle and read by onCreateOptionsMenu to
     * choose the icon.
     */
    private var torch = false
    /**
     * Assigned in onCreateView and used by every camera call below; as a lateinit it throws if
     * read before the view is created.
     */
    protected lateinit var binding: ScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // When permission is missing this is false at once, so onResume does nothing and the
        // camera is started later from onRequestPermissionsResult instead.
        hasPermission = if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // if we already have permission try to open it
            true
        } else {
            // otherwise request for permission
            requestCameraPermission()
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.camera.setOnDecodeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Without permission nothing starts here; a later grant starts the camera from the
        // permission callback.
        if (hasPermission) {
            start()
        }
    }

    protected fun start() {
        // start getting frames
        try {
            binding.camera.start()
        } catch (e: CameraException) {
            // A CameraException is logged, recorded in Crashlytics and shown as a toast, then
            // handed to onNoScannerAvailable, which by default finishes the fragment.
            L.e("Could not open Camera", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            Toast.makeText(requireContext(), R.string.scanner_error, Toast.LENGTH_LONG).show()
            onNoScannerAvailable()
        }
    }

    override fun onPause() {
        super.onPause()
        // stop getting frames
        binding.camera.stop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu, flash item included, exists only on devices with a camera flash, so the flash
        // branch in onOptionsItemSelected is reachable only there.
        if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            inflater.inflate(R.menu.scanner, menu)
            Menus.tintIcons(menu, requireContext())
            menu.findItem(R.id.menu_flash).setIcon(if (torch) R.drawable.ic_actionbar_flash_on else R.drawable.ic_actionbar_flash_off)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_flash) {
            torch = !torch
            binding.camera.setTorchState(torch)
            // Invalidating makes onCreateOptionsMenu run again, so the icon follows the new torch
            // value.
            requireActivity().invalidateOptionsMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun requestCameraPermission() {
        L.w("Camera permission is not granted. Requesting permission")
        val permissions = arrayOf<String>(Manifest.permission.CAMERA)
        // The dialog path is used only when the system says a rationale should be shown; it cannot
        // be dismissed except by its buttons, and cancel ends the scanner.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // Camera permission has not been granted yet.
            // Request the permission.
            requestPermissions(permissions, REQUEST_CAMERA_PERMISSION)
            return
        }
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.scanner)
            .setMessage(R.string.request_permission_camera)
            .setPositiveButton(R.string.ok) { _, _ ->
                // Request the permission
                requestPermissions(permissions, REQUEST_CAMERA_PERMISSION)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> onNoScannerAvailable() }
            .setCancelable(false)
            .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Utils.isGranted decides from both arrays; any other outcome ends the scanner through
            // onNoScannerAvailable.
            if (Utils.isGranted(permissions, grantResults)) {
                // Camera permission granted
                hasPermission = true
                start()
            } else {
                onNoScannerAvailable()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Reached on camera failure, permission denial or a declined rationale; subclasses may
     * override it, and the default finishes the fragment.
     */
    protected open fun onNoScannerAvailable() {
        finish()
    }

    companion object {

        private const val REQUEST_CAMERA_PERMISSION = 4

        /**
         * Matches only when the string starts with the https or http form of the fixed host
         * followed by the optional prefix, and the comparison is case-sensitive. Example: with
         * prefix "/f/", a string with the host then "/qm/" does not match, but with no prefix it
         * does.
         */
        fun isRecognizedUrl(s: String, additionalPrefix: String = "") = s.startsWith("https://app.vendor.example$additionalPrefix") || s.startsWith("http://app.vendor.example$additionalPrefix")
    }
}
