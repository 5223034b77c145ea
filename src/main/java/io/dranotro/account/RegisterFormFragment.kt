/*
 * Shows a registration form, fills it from launch arguments and a server-loaded list of account
 * properties, and checks the input. It then sends everything through the backend login call in a
 * background dialog and moves on to a follow-up screen. onCreate reads the Google credentials and
 * follow-up target from the arguments, onViewCreated binds the views, loadInBackground fetches the
 * property config and fillContentView wires the widgets to it. The click handlers share
 * selectedGender, config and the views added to binding.inputs. onRegisterNowClick collects all of
 * these into one map, and a successful result clears the stored referrer and calls
 * continueWorkflow.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import com.dranotro.android.databinding.AccountV2RegisterFormBinding
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.Utils
import com.dranotro.android.utils.backend.content.AccountProperty
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.getPreferences
import io.dranotro.common.openFragment
import io.dranotro.info.components.LegalText
import io.dranotro.log.L
import io.dranotro.model.profile.Login
import io.dranotro.repositories.ContentRepository
import io.dranotro.theme.DranotroTheme
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(ContentFragment::class)
class RegisterFormFragment : Hilt_RegisterFormFragment<Array<AccountProperty>>() {

    /**
     * Property definitions from loadInBackground; null when loading failed, which keeps the
     * complete-profile button hidden.
     */
    private var config: Array<AccountProperty>? = null
    /**
     * Also used as the index into R.array.genders and sent as the Gender value, so the array order
     * has to match these codes.
     */
    private var selectedGender = 0 // 0=undefined; 1=male; 2=female
    private lateinit var binding: AccountV2RegisterFormBinding
    /**
     * Set only when the arguments carry NEXT_FRAGMENT; continueWorkflow opens it with
     * nextArguments after registration.
     */
    private var nextFragment: String? = null
    private var nextArguments: Bundle? = null
    @Inject lateinit var contentRepository: ContentRepository
    /**
     * A non-empty googleToken switches the form to Google mode, where the email and password
     * fields are hidden and not checked.
     */
    internal var googleId: String? = null
    internal var googleToken: String? = null
    /**
     * Reloaded from preferences on every onResume and removed from them after a successful
     * registration.
     */
    internal var referrer: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            googleId = it.getString("io.dranotro.account.GOOGLE_ID")
            googleToken = it.getString("io.dranotro.account.GOOGLE_TOKEN")
            if (it.containsKey("com.dranotro.android.NEXT_FRAGMENT")) {
                nextFragment = it.getString("com.dranotro.android.NEXT_FRAGMENT")
                // Copies the whole argument bundle, so the next fragment also receives the Google
                // and prefill keys.
                nextArguments = Bundle(arguments)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the referrer reflects the current preference value; a missing
        // or empty value leaves the status label as it was.
        val preferences = requireContext().getPreferences("preferences")
        referrer = preferences.getString("com.dranotro.android.CLUB_REFERRER", null)
        if (!referrer.isNullOrEmpty()) {
            binding.referralStatus.visibility = View.VISIBLE
            binding.referralStatus.text = getString(R.string.referral_active)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.account)

        val contentView = view.findViewById<View>(R.id.content)
        binding = AccountV2RegisterFormBinding.bind(contentView)

        val genders = resources.getStringArray(R.array.genders)
        // selectedGender is still 0 on first creation, so this shows the first array entry;
        // fillContentView may overwrite it from the arguments.
        binding.gender.setText(genders[selectedGender])
        binding.gender.visibility = View.VISIBLE
    }

    override fun getLayoutResource(): Int {
        return R.layout.account_v2_register_form
    }

    /**
     * Any failure, including a failing unwrap, yields null instead of propagating, so the form
     * still works without the optional properties.
     */
    override fun loadInBackground(): Array<AccountProperty>? {
        return try {
            val api = requireContext().backend.api
            api.getAccountPropertiesConfig().unwrap()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Relies on binding set in onViewCreated. For example, the argument GENDER "female" sets
     * selectedGender to 2 and the label to gender_female; any other value keeps the current
     * choice.
     */
    override fun fillContentView(parent: View?, result: Array<AccountProperty>?) {
        config = result

        binding.legal.setContent {
            DranotroTheme {
                LegalText(
                    R.string.register_legal,
                    style = TextStyle(
                        color = MaterialTheme.colors.onPrimary.copy(alpha = 0.6f),
                        textAlign = TextAlign.Center
                    ),
                    linkStyle = SpanStyle(
                        color = MaterialTheme.colors.onPrimary,
                        textDecoration = TextDecoration.Underline
                    ),
                    onOpen = { legalType ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Launched on the IO dispatcher in the fragment's lifecycle scope, so
                            // the work is cancelled when the fragment is destroyed.
                            showLegalDocument(this@RegisterFormFragment, legalType)
                        }
                    }
                )
            }
        }

        arguments?.let { extras ->
            when (extras.getString("io.dranotro.account.GENDER")) {
                "male" -> {selectedGender = 1; binding.gender.setText(R.string.gender_male)}
                "female" -> {selectedGender = 2; binding.gender.setText(R.string.gender_female)}
            }
            binding.firstName.setText(extras.getString("io.dranotro.account.FIRST_NAME"))
            binding.surname.setText(extras.getString("io.dranotro.account.SURNAME"))
            binding.username.setText(extras.getString("io.dranotro.account.EMAIL"))
        }

        binding.gender.setOnClickListener { onGenderClick() }
        if (!googleToken.isNullOrEmpty()) {
            // for registering with google, the username & password is the google account (just with other notation)
            binding.usernameContainer.visibility = View.GONE
            binding.passwordContainer.visibility = View.GONE
        }

        // Hidden when config is null or empty, because there would be no properties to add.
        binding.completeProfile.visibility = if (config?.isNotEmpty() == true) View.VISIBLE else View.GONE
        binding.completeProfile.setOnClickListener { onCompleteProfileClick() }
        binding.registerNow.setOnClickListener{ onRegisterNowClick()}
    }


    /**
     * Creates one AccountPropertyView per property. Views whose initWith returns false are logged
     * and left out, so they add nothing to the registration data. Hiding the button afterwards
     * keeps the same views from being added a second time.
     */
    private fun onCompleteProfileClick() {
        config?.forEach { property ->
            // every property get's an individual 'AccountPropertyView', as they all have their own Type and GroupIds
            val view = AccountPropertyView(binding.inputs.context, null)
            view.setDialogContext(requireContext())
            if (view.initWith(property, null)) {
                binding.inputs.addView(view)
            } else {
                L.e("Unsupported type: Id ${property.Id} from Type ${property.Type}")
            }
        }
        binding.inputs.visibility = View.VISIBLE
        binding.completeProfile.visibility = View.GONE
    }

    private fun onGenderClick() {
        val genders = resources.getStringArray(R.array.genders)
        AlertDialog.Builder(requireContext()).let { builder ->
            with(builder) {
                setTitle(R.string.gender_title)
                // The current choice is preselected, and the picked index 'which' is stored
                // directly as the gender code.
                setSingleChoiceItems(genders, selectedGender) { dialog, which ->
                    selectedGender = which
                    binding.gender.setText(genders[which])
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel, null)
            }
            builder
        }.show()
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast and focus on that
     * field, so only one error shows at a time.
     */
    private fun onRegisterNowClick() {
        val firstName = binding.firstName.text.toString()
        if (firstName.isEmpty()) {
            Toast.makeText(requireContext(), R.string.enter_first_name, Toast.LENGTH_SHORT).show()
            binding.firstName.requestFocus()
            return
        }

        val surname = binding.surname.text.toString()
        if (surname.isEmpty()) {
            Toast.makeText(requireContext(), R.string.enter_surname, Toast.LENGTH_SHORT).show()
            binding.surname.requestFocus()
            return
        }

        val username = binding.username.text.toString()
        val password = binding.password.text.toString()
        if (googleToken.isNullOrEmpty()) {
            // Check fields only if the user registers without google
            if (!Utils.isValidEMailAddress(username)) {
                Toast.makeText(requireContext(), R.string.enter_valid_email, Toast.LENGTH_SHORT).show()
                binding.username.requestFocus()
                return
            }

            // A password of exactly 8 characters passes; one of 7 is rejected.
            if (password.length < 8) {
                Toast.makeText(requireContext(), R.string.password_length, Toast.LENGTH_SHORT).show()
                binding.password.requestFocus()
                return
            }
        }

        if (!binding.legalAccept.isChecked) {
            Toast.makeText(requireContext(), R.string.accept_legal, Toast.LENGTH_SHORT).show()
            binding.legalAccept.requestFocus()
            return
        }

        // Fixed keys go in first and the property views add theirs afterwards. For example, female
        // with first name A and surname B gives Gender [2], FirstName [A], Surname [B].
        val customProperties = mutableMapOf<String, List<String>>()
        customProperties["Gender"] = listOf(selectedGender.toString())
        customProperties["FirstName"] = listOf(firstName)
        customProperties["Surname"] = listOf(surname)
        binding.inputs.children.forEach { view ->
            if (view is AccountPropertyView) {
                view.saveTo(customProperties)
            }
        }

        // A read-only copy is captured for the background call, so later changes to
        // customProperties do not reach it.
        val savedPropertiesMap: Map<String, List<String>> = customProperties.toMap()
        object : BackgroundDialog<Login>(requireContext()) {
            override fun loadInBackground(): Login {
                // Username and password are passed even in Google mode, where the hidden username
                // field may still hold the prefilled EMAIL value.
                val backend = mContext.backend
                // Only pass google credentials if both id and token are present
                val google = googleId?.let { id -> googleToken?.let { token -> id to token } }
                return backend.performLogin(username, password, google, null, savedPropertiesMap, referrer)
            }

            override fun onResult(result: Login) {
                if (googleToken.isNullOrEmpty())
                    Toast.makeText(mContext, getString(R.string.register_successful, username), Toast.LENGTH_LONG).show()
                else
                    Toast.makeText(mContext, getString(R.string.google_login_success, username), Toast.LENGTH_LONG).show()

                // Remove referrer information
                mContext.getPreferences("preferences").edit().remove("com.dranotro.android.CLUB_REFERRER").apply()
                // Reached only from onResult, after the referrer has been removed from
                // preferences.
                continueWorkflow()
            }
        }
    }

    /**
     * Resets the back stack first, then opens nextFragment with the copied arguments. Without a
     * target, only the reset happens, and a class that cannot be instantiated is logged instead of
     * thrown.
     */
    internal fun continueWorkflow() {
        val activity = requireActivity()
        resetBackstack()

        if (!nextFragment.isNullOrEmpty())
            try {
                activity.openFragment(nextFragment!!)
                {
                    putAll(nextArguments)
                }
            } catch (e: Fragment.InstantiationException) {
                L.e("Wrong class specified in Intent: $nextFragment", e)
            }
    }

}
