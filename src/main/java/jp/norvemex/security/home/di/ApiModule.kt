package jp.norvemex.security.home.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import jp.norvemex.security.home.repository.ApiRepository
import jp.norvemex.security.home.repository.ApiRepositoryImpl

@Module
object ApiModule {
    /**
     * Unscoped, so each injection gets a new instance built on the application context.
     */
    @Provides
    fun provideWifiRepository(@ApplicationContext app: Context): ApiRepository {
        return ApiRepositoryImpl(app)
    }
}
