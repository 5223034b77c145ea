/*
 * Lets a user register or log in with e-mail and password, or with a Google account, on a view
 * that flips between a register face and a login face. onCreate reads an optional target fragment,
 * a direct-login flag and a stored referrer, and onViewCreated then wires the buttons and keyboard
 * actions. Each form is checked locally first, then handed to ConsumerDialog together with this
 * fragment and a context. Google sign-in starts an activity with request code 8, and its result
 * comes back through onActivityResult. continueWorkflow resets the basket and back stack, then
 * opens the stored target fragment, if there is one.
 */
package com.dranotro.android.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.AccountLoginBinding
import com.dranotro.android.utils.FlipAnimation
import com.dranotro.android.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.CardScannerFragment
import io.dranotro.common.getPreferences
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.info.components.LegalText
import io.dranotro.log.L
import io.dranotro.menu.preorder.Basket
import io.dranotro.repositories.ContentRepository
import io.dranotro.theme.DranotroTheme
import io.dranotro.transactions.ChargeFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(DrawerFragment::class)
class AccountLoginFragment : Hilt_AccountLoginFragment() {
    private lateinit var binding: AccountLoginBinding
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Class name of the fragment to open after a successful sign-in; it stays null when the
     * arguments carry no NEXT_FRAGMENT key.
     */
    private var nextFragment: String? = null
    /**
     * Copy of the whole argument bundle, so the target fragment also gets the NEXT_FRAGMENT and
     * DIRECT_LOGIN keys.
     */
    private var nextArguments: Bundle? = null
    /**
     * Set once in onCreate and cleared on first use in onViewCreated, so the login face is shown
     * only once.
     */
    private var goDirectlyToLogin = false

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * Read from preferences in onCreate; removeReferrerToken deletes the stored key but leaves
     * this field unchanged.
     */
    internal var referrer: String? = null
    /**
     * True when the Google flow was started from the login face and false from the register face,
     * since both use the same request code.
     */
    internal var login = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        googleSignInClient = io.dranotro.playservices.getGoogleSignInClient(context)
        val arguments = this.arguments
        if (arguments != null && arguments.containsKey("com.dranotro.android.NEXT_FRAGMENT")) {
            nextFragment = arguments.getString("com.dranotro.android.NEXT_FRAGMENT")
            // Copying the bundle decouples the saved arguments from the fragment's own arguments
            // object.
            nextArguments = Bundle(arguments)
        }
        // getBoolean returns false when the key is absent, so without arguments the register face
        // stays in front.
        goDirectlyToLogin = arguments != null && arguments.getBoolean("com.dranotro.android.DIRECT_LOGIN")
        val preferences = requireContext().getPreferences("preferences")
        // Null when no referrer has been stored.
        referrer = preferences.getString("com.dranotro.android.CLUB_REFERRER", null)
    }

    internal fun removeReferrerToken() {
        val context = requireContext()
        val preferences = context.getPreferences("preferences")
        // The core-ktx edit block applies the change without committing synchronously.
        preferences.edit { remove("com.dranotro.android.CLUB_REFERRER") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AccountLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hint is shown each time the view is created, for example again after returning from
        // the back stack.
        if (nextFragment == CardScannerFragment::class.java.name) {
            Toast.makeText(requireContext(), R.string.login_hint_card_link, Toast.LENGTH_LONG).show()
        } else if (nextFragment == ChargeFragment::class.java.name) {
            Toast.makeText(requireContext(), R.string.login_hint_balance_charge, Toast.LENGTH_LONG).show()
        }
        binding.accountRegisterLegal.setContent {
            DranotroTheme {
                LegalText(
                    R.string.register_legal,
                    Modifier
                        .padding(16.dp),
                    TextStyle(color = Color.Gray, textAlign = TextAlign.Center),
                    SpanStyle(
                        color = MaterialTheme.colors.primary,
                        textDecoration = TextDecoration.Underline
                    )
                ) { paragraph ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        openLegalDocument(this@AccountLoginFragment, paragraph)
                    }
                }
            }
        }
        // Returning true consumes every IME action, whatever its id, so Enter or Done in the
        // password field submits the form.
        binding.accountRegisterPassword.setOnEditorActionListener { _, _, _ ->
            checkRegister()
            true
        }
        binding.accountLoginPassword.setOnEditorActionListener { _, _, _ ->
            checkLogin()
            true
        }
        binding.accountRegisterEmail.setOnClickListener { checkRegister() }
        binding.accountLoginEmail.setOnClickListener { checkLogin() }
        binding.accountLoginForgot.setOnClickListener { onLoginForgotClick() }
        binding.accountRegisterFlip.setOnClickListener { onRegisterFlipClick() }
        binding.accountLoginFlip.setOnClickListener { onLoginFlipClick() }
        binding.accountRegisterGoogle.setOnClickListener { onRegisterGoogleClick() }
        binding.accountLoginGoogle.setOnClickListener { onLoginGoogleClick() }
        // Flipping here, after all listeners are set, makes the login face the one in front for a
        // direct login.
        if (goDirectlyToLogin) {
            goDirectlyToLogin = false
            onLoginFlipClick()
        }
    }

    /**
     * Uses only the login face's username field; an invalid address marks that field and no dialog
     * opens.
     */
    private fun onLoginForgotClick() {
        val username = binding.accountLoginUsername.text.toString()
        if (!Utils.isValidEMailAddress(username)) {
            binding.accountLoginUsername.error = getString(R.string.enter_valid_email)
            binding.accountLoginUsername.requestFocus()
        } else {
            confirmForgot(username)
        }
    }

    /**
     * Values typed on the register face fill any empty login fields before the flip, so the user
     * need not type them again.
     */
    private fun onRegisterFlipClick() {
        syncEditTexts(binding.accountRegisterUsername, binding.accountLoginUsername)
        syncEditTexts(binding.accountRegisterPassword, binding.accountLoginPassword)
        binding.accountFlipper.startAnimation(FlipAnimation(binding.accountFlipperRegister, binding.accountFlipperLogin, true))
        setTitle(R.string.login)
    }

    /**
     * The mirror of onRegisterFlipClick: login values go to empty register fields, and the title
     * switches to register.
     */
    private fun onLoginFlipClick() {
        syncEditTexts(binding.accountLoginUsername, binding.accountRegisterUsername)
        syncEditTexts(binding.accountLoginPassword, binding.accountRegisterPassword)
        binding.accountFlipper.startAnimation(FlipAnimation(binding.accountFlipperLogin, binding.accountFlipperRegister, false))
        setTitle(R.string.register)
    }

    private fun onRegisterGoogleClick() {
        login = false
        startActivityForResult(googleSignInClient.signInIntent, 8)
    }

    private fun onLoginGoogleClick() {
        login = true
        startActivityForResult(googleSignInClient.signInIntent, 8)
    }

    // copies the text of src into dst if dst is still empty
    private fun syncEditTexts(src: EditText, dst: EditText) {
        // Clears any validation error on the field being left; errors on dst are kept.
        src.error = null
        val text = src.text
        // A non-empty dst is never overwritten, so values the user typed on the other face win.
        if (text.isNotEmpty() && dst.text.isEmpty()) dst.setText(text)
    }

    private fun checkRegister() {
        val username = binding.accountRegisterUsername.text.toString()
        val password = binding.accountRegisterPassword.text.toString()
        if (!Utils.isValidEMailAddress(username)) {
            binding.accountRegisterUsername.error = getString(R.string.enter_valid_email)
            binding.accountRegisterUsername.requestFocus()
            return
        }
        // Registration needs at least 8 characters: a 7-character password is rejected here, and
        // one with 8 is accepted.
        if (password.length < 8) {
            binding.accountRegisterPassword.error = getString(R.string.password_length)
            binding.accountRegisterPassword.requestFocus()
            return
        }
        // Reached only when both the address and the password length pass.
        checkForLegal(username, password)
    }

    private fun checkForLegal(username: String, password: String) {
        // Not cancelable, so the user must answer yes or no; registration runs only on yes.
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.register)
                .setMessage(R.string.register_check)
                .setPositiveButton(R.string.yes) { _, _ -> performRegister(username, password) }
                .setNegativeButton(R.string.no, null)
                .setCancelable(false)
                .show()
    }

    private fun performRegister(username: String, password: String) {
        val context = requireContext()
        ConsumerDialog.registerUser(username, password, this, context)
    }

    private fun checkLogin() {
        val username = binding.accountLoginUsername.text.toString()
        val password = binding.accountLoginPassword.text.toString()
        if (!Utils.isValidEMailAddress(username)) {
            binding.accountLoginUsername.error = getString(R.string.enter_valid_email)
            binding.accountLoginUsername.requestFocus()
            return
        }
        // Login checks only that the password is not empty, unlike the 8-character rule for
        // registration.
        if (password.isEmpty()) {
            binding.accountLoginPassword.error = getString(R.string.password_empty)
            binding.accountLoginPassword.requestFocus()
            return
        }
        performLogin(username, password)
    }

    private fun performLogin(username: String, password: String) {
        val context = requireContext()
        ConsumerDialog.loginUser(username, password, this, context)
    }

    private fun confirmForgot(username: String) {
        // Unlike the registration dialog, this one can be dismissed with back or an outside tap,
        // which counts as no.
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.password_forgot)
                .setMessage(getString(R.string.password_forgot_really, username))
                .setPositiveButton(R.string.yes) { _, _ -> performForgot(username) }
                .setNegativeButton(R.string.no, null)
                .show()
    }

    private fun performForgot(username: String) {
        val context = requireContext()
        ConsumerDialog.forgotPassword(username, this, context)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any request code other than 8 are ignored after the superclass call.
        when (requestCode) {
            8 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleGoogleLogin(task)
            }
        }
    }

    private fun handleGoogleLogin(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so only a real
            // account reaches ConsumerDialog.
            val account = task.getResult(ApiException::class.java)
            val context = requireContext()
            ConsumerDialog.handleGoogleAccount(account, this, context)
        } catch (e: ApiException) {
            L.e("Google: SignIn was not successful!", e)
            // Signing out after a failure clears the cached Google account, so the next attempt
            // starts fresh; a failed sign-out is not logged.
            googleSignInClient.signOut().addOnSuccessListener { L.d("Google: SignOut successful…") }
        }
    }

    internal fun continueWorkflow() {
        val activity = requireActivity()
        // The basket and back stack are reset even when there is no target, so the method also
        // serves as plain cleanup.
        Basket.resetFirestore(activity)

        resetBackstack()
        val next = nextFragment
        if (next.isNullOrEmpty()) return
        // card scanner does not make sense if user has a card already
        if (next == CardScannerFragment::class.java.name) {
            // A null profile or null card list makes this comparison false, so the scanner still
            // opens in that case.
            if (consumerProfileManager.current.value?.cards?.isNotEmpty() == true) {
                return
            }
        }
        try {
            // The copied arguments are passed on as they are, and a class name that cannot be
            // instantiated is only logged, leaving the user on the reset back stack.
            Utils.openFragment(activity, next, nextArguments, true)
        } catch (e: Fragment.InstantiationException) {
            L.e("Wrong class specified in Intent: $nextFragment", e)
            return
        }
    }

}
