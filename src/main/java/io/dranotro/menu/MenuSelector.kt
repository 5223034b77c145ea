/*
 * Loads every document of the localized Firestore collection "Menus", turns each into a stub
 * sorted by name, and shows the names in a list dialog. Picking a menu stores its store and menu
 * as the regular haunt before the callback hears of it. A load failure, an empty collection and a
 * cancelled dialog each reach the callback as their own Result.
 */
package io.dranotro.menu

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import io.dranotro.common.RegularHaunt
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.model.menu.MenuResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Lets the user pick one of the menus (a dialog); the pick becomes the regular haunt. [callback]
 * gets the outcome.
 */
class MenuSelector(private val context: Context, private val scope: CoroutineScope, private val callback: (Result) -> Unit) {

    /** A menu as the selector lists it: its id, name and store. */
    data class MenuStub(val Id: Long, val Name: String?, val StoreId: Long)

    /**
     * The outcomes showDialog hands to the callback.
     */
    sealed class Result {
        data class Error(val throwable: Throwable) : Result()
        object NoMenus : Result()
        object Cancel : Result()
        data class MenuSelected(val menuStub: MenuStub) : Result()
    }

    fun showDialog() {
        scope.launch {
            // Any exception from the query or from mapping the documents ends the call with
            // Result.Error, before a dialog is built.
            val menus = try {
                FirebaseUtils.localized(context).collection("Menus").get().await().toObjects(MenuResponse::class.java)
                    .map { MenuStub(it.menuCardId, it.name, it.storeId) }
                    .sortedBy { it.Name }
            } catch (e: Exception) {
                return@launch callback(Result.Error(e))
            }
            if (menus.isEmpty()) return@launch callback(Result.NoMenus)
            AlertDialog.Builder(context)
                .setTitle(R.string.menu_select)
                .setItems(menus.map { it.Name.orEmpty() }.toTypedArray()) { _, which ->
                    scope.launch {
                        // This runs in a new coroutine of scope, so the callback only comes after
                        // RegularHaunt.set has returned.
                        RegularHaunt.set(context, menus[which].StoreId, menus[which].Id)
                        callback(Result.MenuSelected(menus[which]))
                    }
                }
                .setOnCancelListener { callback(Result.Cancel) }
                .show()
        }
    }
}
