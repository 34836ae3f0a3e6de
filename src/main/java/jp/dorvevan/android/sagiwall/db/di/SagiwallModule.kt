/*
 * Dagger module that supplies SagiwallRepository as a SagiwallRepositoryImpl built on the
 * application context; with no scope annotation, each injection gets a new instance.
 */
package jp.dorvevan.android.sagiwall.db.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepository
import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepositoryImpl

@Module
object SagiwallModule {

    @Provides
    fun provideWifiRepository(
        @ApplicationContext app: Context
    ) : SagiwallRepository {
        return SagiwallRepositoryImpl(app)
    }
}
