/*
 * Shows the account entry screen with Google, email, login and SSO choices, and moves on to the
 * registration form or the login screen. onCreate builds the Google client and SSO manager and
 * turns the arguments into flags. onViewCreated then renders the Compose screen, may show a hint
 * toast, and may jump straight to login. The Google and SSO results come back through the two
 * launchers. Every screen opened from here gets this fragment's own arguments copied in first
 * through putAllExistingArgs.
 */
package io.dranotro.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.ComposeBinding
import io.dranotro.api.SsoManager
import io.dranotro.common.openFragment
import io.dranotro.log.L
import io.dranotro.account.components.RegisterScreen
import io.dranotro.playservices.getGoogleSignInClient
import io.dranotro.theme.DranotroTheme
import io.dranotro.transactions.ChargeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterFragment : DrawerFragment() {

    companion object {
        /**
         * Holds a fully qualified class name, which onCreate compares with known fragment class
         * names to pick the hint toast.
         */
        const val NEXT_FRAGMENT_ARG_NAME = "com.dranotro.android.NEXT_FRAGMENT"
        const val DIRECT_LOGIN_ARG_NAME = "com.dranotro.android.DIRECT_LOGIN"
        /**
         * These five keys are written by handleGoogleLogin into the registration form's arguments.
         */
        const val GOOGLE_ID_PUT_ARG_NAME = "io.dranotro.account.GOOGLE_ID"
        const val GOOGLE_TOKEN_PUT_ARG_NAME = "io.dranotro.account.GOOGLE_TOKEN"
        const val FIRST_NAME_PUT_ARG_NAME = "io.dranotro.account.FIRST_NAME"
        const val SURNAME_PUT_ARG_NAME = "io.dranotro.account.SURNAME"
        const val EMAIL_PUT_ARG_NAME = "io.dranotro.account.EMAIL"
    }

    /**
     * Both hint flags test the same string against two different class names, so at most one of
     * them is ever true.
     */
    private var showCardLinkHint = false
    private var showBalanceChargeHint = false

    private lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var ssoManager: SsoManager

    /**
     * Cleared after its first use so that a later onViewCreated on this same instance does not
     * open the login screen again.
     */
    private var goDirectlyToLogin: Boolean = false

    private lateinit var binding: ComposeBinding

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Without data (cancelled) the task fails, and handleGoogleLogin handles that.
        GoogleSignIn.getSignedInAccountFromIntent(result.data).apply(::handleGoogleLogin)
    }

    val ssoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // A sign-in left without an answer (backed out) is ignored.
        val responseIntent = result.data ?: return@registerForActivityResult
        handleAuthorizationResponse(responseIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        googleSignInClient = getGoogleSignInClient(requireContext())
        ssoManager = SsoManager(requireContext())

        // With no arguments, all three flags stay false.
        arguments?.also {
            val nextFragment = it.getString(NEXT_FRAGMENT_ARG_NAME)
            // For example, a next-fragment value of CardScannerFragment's class name makes
            // showCardLinkHint true and showBalanceChargeHint false.
            showCardLinkHint = nextFragment == CardScannerFragment::class.java.name
            showBalanceChargeHint = nextFragment == ChargeFragment::class.java.name
            // getBoolean returns false when the key is missing.
            goDirectlyToLogin = it.getBoolean(DIRECT_LOGIN_ARG_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setTitle(R.string.account)

        binding.compose.setContent {
            DranotroTheme {
                RegisterScreen(
                    onGoogleClick = { googleSignInLauncher.launch(googleSignInClient.signInIntent) },
                    onEmailClick = { requireActivity().openFragment(RegisterFormFragment::class) { putAllExistingArgs(this) } },
                    onLoginClick = { requireActivity().openFragment(LoginFragment::class) { putAllExistingArgs(this) } },
                    onSsoClick = { descriptor ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // This runs on the IO dispatcher inside lifecycleScope, so it is
                            // cancelled when the fragment's lifecycle is destroyed.
                            performSsoSignIn(this@RegisterFragment, descriptor)
                        }
                    },
                )
            }
        }

        if (showCardLinkHint) {
            Toast.makeText(requireContext(), R.string.login_hint_card_link, Toast.LENGTH_LONG).show()
        } else if (showBalanceChargeHint) {
            Toast.makeText(requireContext(), R.string.login_hint_balance_charge, Toast.LENGTH_LONG).show()
        }

        // This check runs after the Compose content is set, so this screen stays beneath the login
        // screen.
        if (goDirectlyToLogin) {
            goDirectlyToLogin = false
            requireActivity().openFragment(LoginFragment::class) { putAllExistingArgs(this) }
        }
    }

    private fun handleGoogleLogin(completedTask: Task<GoogleSignInAccount>) {
        try {
            // If the task failed with an ApiException, such as a cancelled sign-in, getResult
            // throws it and control moves to the catch block.
            val account = completedTask.getResult(ApiException::class.java)

            // Arguments copied from this fragment go in first, so the Google values put after them
            // replace any entries with the same keys.
            requireActivity().openFragment(RegisterFormFragment::class) {
                putAllExistingArgs(this)
                putString(GOOGLE_ID_PUT_ARG_NAME, account.id)
                putString(GOOGLE_TOKEN_PUT_ARG_NAME, account.idToken)
                putString(FIRST_NAME_PUT_ARG_NAME, account.givenName)
                putString(SURNAME_PUT_ARG_NAME, account.familyName)
                putString(EMAIL_PUT_ARG_NAME, account.email)
            }
        } catch (e: ApiException) {
            L.e("Google: SignIn was not successful!", e)

            // Signs the client out after a failure, so it holds no signed-in account when the user
            // tries again.
            googleSignInClient.signOut().addOnSuccessListener {
                L.d("Google: SignOut successful\u2026")
            }
        }
    }

    private fun handleAuthorizationResponse(responseIntent: Intent) {
        // The context is resolved before switching to the IO dispatcher
        val context = requireContext()
        lifecycleScope.launch(Dispatchers.IO) {
            exchangeAuthorizationCode(
                context,
                this@RegisterFragment,
                responseIntent,
            )
        }
    }

    /**
     * Called inside the openFragment blocks, where args is the next fragment's Bundle. If this
     * fragment has no arguments, nothing is added.
     */
    fun putAllExistingArgs(args: Bundle) {
        arguments?.also { args.putAll(it) }
    }
}
