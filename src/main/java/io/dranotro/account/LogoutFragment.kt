/*
 * Shows the signed-in username with actions to log out, change the password or delete the account,
 * all reading one backend instance taken from the context.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.AccountLogoutBinding
import io.dranotro.common.backend
import io.dranotro.common.openFragment

class LogoutFragment : DrawerFragment() {
    private lateinit var binding: AccountLogoutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountLogoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The backend is read once when the view is created, so the username and password flag
        // show that moment's state and are not refreshed after logout.
        val backend = requireContext().backend
        binding.username.text = backend.username
        binding.logout.setOnClickListener {
            backend.logout()
            Toast.makeText(requireContext(), R.string.logout_successful, Toast.LENGTH_LONG).show()
            resetBackstack()
        }
        // The change-password button appears only when the backend reports a password, so accounts
        // without one are offered only logout and deletion.
        binding.changePassword.visibility = if (backend.hasPassword) View.VISIBLE else View.GONE
        binding.changePassword.setOnClickListener {
            requireActivity().openFragment(ChangePasswordFragment::class)
        }
        binding.deleteAccount.setOnClickListener { requireActivity().openFragment(DeleteFragment::class) }
    }
}
