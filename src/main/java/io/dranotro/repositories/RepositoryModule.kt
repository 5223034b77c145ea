/*
 * Hilt bindings in the singleton component that build the content, menu and stores repositories
 * from the application context. Each is created once and shared.
 */
package io.dranotro.repositories

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/** The repositories that take their context (and scope) as plain constructor arguments. */
@Module
@InstallIn(SingletonComponent::class)
@OptIn(DelicateCoroutinesApi::class)
object RepositoryModule {
    /**
     * The content repository also gets GlobalScope, so coroutines it starts there are not tied to
     * any screen's lifecycle.
     */
    @Provides @Singleton
    fun contentRepository(@ApplicationContext context: Context) = ContentRepository(context, GlobalScope)

    @Provides @Singleton
    fun menuRepository(@ApplicationContext context: Context) = MenuRepository(context)

    @Provides @Singleton
    fun storesRepository(@ApplicationContext context: Context) = StoresRepository(context)
}
