package jp.norvemex.security.home.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import jp.norvemex.security.home.repository.ScanRepository
import jp.norvemex.security.home.repository.ScanRepositoryImpl

@Module
object ScanModule {
    /**
     * Unscoped, so every injection point gets a new instance built on the application context.
     */
    @Provides
    fun provideWifiRepository(@ApplicationContext app: Context): ScanRepository {
        return ScanRepositoryImpl(app)
    }
}
