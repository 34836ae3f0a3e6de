/*
 * Lets Dagger supply a DebugLogRepository; each injection gets a new DebugLogRepositoryImpl built
 * with Dispatchers.Default and the application context.
 */
package jp.norvemex.security.log.dl

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.norvemex.security.log.repository.DebugLogRepository
import jp.norvemex.security.log.repository.DebugLogRepositoryImpl
import kotlinx.coroutines.Dispatchers

@Module
object DebugLogModule {
    @Provides
    fun provideWifiRepository(@ApplicationContext app: Context): DebugLogRepository {
        return DebugLogRepositoryImpl(Dispatchers.Default, app)
    }
}
