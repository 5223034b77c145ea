/*
 * Loads the descriptors on the IO dispatcher within viewModelScope and publishes them as Compose
 * state. start and stop are meant to be paired, as LoginScreen does with its effect.
 */
package io.dranotro.account.components

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import io.dranotro.model.profile.SsoDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The single sign-on providers the backend offers; empty until loaded or when loading failed. */
class SsoViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Compose state, so composables that read it recompose when a load stores a new list; only
     * this class may set it.
     */
    var ssoDescriptors by mutableStateOf(emptyList<SsoDescriptor>())
        private set

    /**
     * The most recent load, kept so stopGetSsoDescriptors can cancel it.
     */
    private var job: Job? = null

    fun startGetSsoDescriptors() {
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                ssoDescriptors = getApplication<Application>().backend.api.getSsoDescriptors().unwrap()
            } catch (e: Exception) {
                L.e("Could not load the SSO providers", e)
            }
        }
    }

    fun stopGetSsoDescriptors() {
        job?.cancel()
    }
}
