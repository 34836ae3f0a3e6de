/*
 * Hilt module that tells the singleton component how to build DataStoreRepository, so any class
 * injecting that interface receives a DataStoreRepositoryImpl created from the application
 * context.
 */
package jp.norvemex.datastore.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import jp.norvemex.datastore.DataStoreRepository
import jp.norvemex.datastore.DataStoreRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton scope means each injection site shares one instance.
     */
    @Provides
    @Singleton
    fun provideDataStoreRepository(
        @ApplicationContext app: Context
    ): DataStoreRepository =
        DataStoreRepositoryImpl(app)
}
