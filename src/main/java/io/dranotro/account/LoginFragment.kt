/*
 * Shows the account login screen and signs the user in by password, Google or SSO, then moves on
 * to a follow-up screen. onCreate reads an optional target fragment name and a copy of its
 * arguments. The Compose LoginScreen's callbacks start the matching login path, and Google sign-in
 * ends in handleGoogleLogin, whose success handler calls continueWorkflow. continueWorkflow clears
 * the back stack and opens the saved target, so the target fields set in onCreate must be in place
 * before any login finishes.
 */
package io.dranotro.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.ComposeBinding
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.BackendException
import io.dranotro.account.components.LoginScreen
import io.dranotro.api.SsoManager
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.log.L
import io.dranotro.playservices.getGoogleSignInClient
import io.dranotro.theme.DranotroTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragment : DrawerFragment() {
    private lateinit var binding: ComposeBinding

    private lateinit var ssoManager: SsoManager

    /**
     * Fully qualified name of the fragment to open after login, or null when the arguments have no
     * NEXT_FRAGMENT key; null or empty means continueWorkflow only resets the back stack.
     */
    private var nextFragment: String? = null
    private var nextArguments: Bundle? = null

    private lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both helpers need a Context, so they are built here and not as field initializers, where
        // requireContext would throw because no context is attached yet.
        googleSignInClient = getGoogleSignInClient(requireContext())
        ssoManager = SsoManager(requireContext())

        val args = arguments
        if (args != null && args.containsKey("com.dranotro.android.NEXT_FRAGMENT")) {
            nextFragment = args.getString("com.dranotro.android.NEXT_FRAGMENT")
            // The copy holds every argument, including the NEXT_FRAGMENT entry, and
            // continueWorkflow later puts all of it into the next fragment's arguments.
            nextArguments = Bundle(args)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(R.string.account)
        binding.compose.setContent {
            DranotroTheme {
                LoginScreen(
                    onGoogleClick = {
                        googleSignInLauncher.launch(googleSignInClient.signInIntent)
                    },
                    onLoginClick = ::onLogin,
                    onForgotPasswordClick = ::onForgot,
                    onSsoClick = { ssoDescriptor ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            ssoLoginTask(ssoDescriptor)
                        }
                    },
                )
            }
        }
    }

    private fun onLogin(username: String, password: String) {
        loginTask(username, password, requireContext())
    }

    private fun onForgot(username: String) {
        // Asks for confirmation first; forgotTask runs only when the user taps yes, and no just
        // closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.password_forgot)
            .setMessage(getString(R.string.password_forgot_really, username))
            .setPositiveButton(R.string.yes) { _, _ -> forgotTask(username, requireContext()) }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment is started; a later launch delivers its result to this
     * callback.
     */
    val googleSignInLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            // There are no request codes
            val data: Intent = requireNotNull(result.data)
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleLogin(task)
        }

    val ssoLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            // There are no request codes
            val data: Intent = requireNotNull(result.data)
            handleAuthorizationResponse(data)
        }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 8 is handled here; its data goes through the same Google sign-in
        // handling as the launcher result, and other codes reach only the superclass.
        when (requestCode) {
            8 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleGoogleLogin(task)
            }
        }
    }

    private fun handleGoogleLogin(task: Task<GoogleSignInAccount>) {
        try {
            // Google Sign In was successful
            val account = task.getResult(ApiException::class.java)

            object : BackgroundDialog<String>(requireContext()) {
                @Throws(BackendException::class)
                override fun loadInBackground(): String {
                    // A missing email, account id or ID token throws here, so the backend login is
                    // never attempted without all three; the password is null and the id and token
                    // go as a pair instead.
                    val username = checkNotNull(account.email)
                    val backend = mContext.backend
                    backend.performLogin(
                        username,
                        null,
                        Pair(checkNotNull(account.id), checkNotNull(account.idToken)),
                    )
                    return username
                }

                override fun onResult(result: String) {
                    Toast.makeText(
                        mContext,
                        getString(R.string.google_login_success, result),
                        Toast.LENGTH_LONG,
                    ).show()
                    continueWorkflow()
                }
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            L.e("Google: SignIn was not successful!", e)

            // After the failure is logged, the Google client is signed out; only a successful
            // sign-out is logged.
            googleSignInClient.signOut().addOnSuccessListener {

                L.d("Google: SignOut successful…")
            }
        }
    }

    private fun handleAuthorizationResponse(intent: Intent) {
        val context = requireContext()
        // The context is captured before the coroutine starts, because requireContext would throw
        // if the fragment were detached by the time the IO work runs.
        lifecycleScope.launch(Dispatchers.IO) {
            authorizationResponseTask(context, intent)
        }
    }

    fun continueWorkflow() {
        val activity = requireActivity()
        // The back stack is reset even when no target was saved; a target name that cannot be
        // instantiated is only logged.
        resetBackstack()
        val nextFragment = nextFragment
        if (!nextFragment.isNullOrEmpty()) {
            try {
                activity.openFragment(nextFragment) {
                    nextArguments?.let { putAll(it) }
                }
            } catch (e: Fragment.InstantiationException) {
                L.e("Wrong class specified in Intent: $nextFragment", e)
            }
        }
    }
}
