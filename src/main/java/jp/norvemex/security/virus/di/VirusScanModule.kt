/*
 * Provides the virus scan repository to Hilt within the activity-retained component, building
 * VirusScanRepositoryImpl from the application context.
 */
package jp.norvemex.security.virus.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.norvemex.security.virus.repository.VirusScanRepository
import jp.norvemex.security.virus.repository.VirusScanRepositoryImpl

@Module
@InstallIn(ActivityRetainedComponent::class)
object VirusScanModule {

    /**
     * Unscoped, so every injection gets a new instance.
     */
    @Provides
    fun provideWifiRepository(@ApplicationContext app: Context) : VirusScanRepository{
        return VirusScanRepositoryImpl(app)
    }
}
