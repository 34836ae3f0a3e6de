/*
 * Hilt module that tells Dagger how to build a WifiCheckHelper for injection, backing it with
 * WifiCheckHelperImpl on the application Context.
 */
package jp.norvemex.security.wifi.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import jp.norvemex.security.wifi.repository.WifiCheckHelper
import jp.norvemex.security.wifi.repository.WifiCheckHelperImpl

@Module
@InstallIn(SingletonComponent::class)
object WifiModule {
    /**
     * There is no scope annotation, so each injection point receives a new WifiCheckHelperImpl.
     */
    @Provides
    fun provideWifiRepository(@ApplicationContext app: Context): WifiCheckHelper {
        return WifiCheckHelperImpl(app)
    }
}
