/*
 * Loads, in the background, the property list and the stored values. It adds first name and
 * surname as extra properties in front. fillContentView builds one AccountPropertyView per
 * property it can show. On save, each view writes its values into one map, which is sent back in a
 * single request.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.AccountProperty
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/** Edits the user's name and account properties, as registration asked for them. */
class EditFragment : ContentFragment<EditFragment.Profile>() {
    /**
     * values maps a property Id to its stored values; properties keeps the display order.
     */
    class Profile(val properties: List<AccountProperty>, val values: Map<String, List<String>>)

    override fun getLayoutResource() = R.layout.account_form

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.profile_change_profile)
    }

    override fun loadInBackground(): Profile {
        val api = requireContext().backend.api
        val names = mapOf("FirstName" to R.string.first_name, "Surname" to R.string.surname)
            .map { (id, name) -> AccountProperty().apply { Id = id; Name = getString(name) } }
        return Profile(names + api.getAccountPropertiesConfig().unwrap(), api.getAccountPropertyValues().unwrap())
    }

    override fun fillContentView(parent: View?, result: Profile?) {
        val content = requireNotNull(parent)
        val inputs = content.findViewById<LinearLayout>(R.id.inputs)
        // A property whose initWith returns false gets no view, so it is neither shown nor saved.
        val views = result!!.properties.mapNotNull { property ->
            AccountPropertyView(inputs.context, null).takeIf { it.initWith(property, result.values[property.Id]) }
        }
        views.forEach {
            // The dialogs use the fragment's context, while the views are built from the inputs'
            // context.
            it.setDialogContext(requireContext())
            inputs.addView(it)
        }
        val save = content.findViewById<Button>(R.id.action)
        save.setText(R.string.account_save)
        save.setOnClickListener {
            // A fresh map on every tap, filled by each shown view under its property Id.
            val values = mutableMapOf<String, List<String>>()
            views.forEach { it.saveTo(values) }
            object : BackgroundDialog<Unit>(requireContext()) {
                override fun loadInBackground() {
                    mContext.backend.api.putAccountPropertyValues(values).unwrap()
                }

                override fun onResult(result: Unit) {
                    Toast.makeText(mContext, R.string.account_saved, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }
}
