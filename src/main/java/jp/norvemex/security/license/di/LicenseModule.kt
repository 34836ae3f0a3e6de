/*
 * Binds LicenseRepository to LicenseRepositoryImpl in the application-wide Hilt component and
 * hands it the application Context.
 */
package jp.norvemex.security.license.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import jp.norvemex.security.license.repository.LicenseRepository
import jp.norvemex.security.license.repository.LicenseRepositoryImpl
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object LicenseModule {
    /**
     * This provider has no scope, so Hilt builds a new LicenseRepositoryImpl for each injection
     * request instead of sharing one.
     */
    @Provides
    fun provideLicenseRepository(
        @ApplicationContext app: Context
    ): LicenseRepository {
        return LicenseRepositoryImpl(
            ioDispatcher = Dispatchers.Default,
            context = app
        )
    }
}
