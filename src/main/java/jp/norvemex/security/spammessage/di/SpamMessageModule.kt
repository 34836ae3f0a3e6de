/*
 * Hilt module, installed in ViewModelComponent, that tells Hilt how to build a
 * SpamMessageRepository. It supplies a SpamMessageRepositoryImpl built from the application
 * Context. The provider has no scope annotation, so each injection gets a new instance.
 */
package jp.norvemex.security.spammessage.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.norvemex.security.spammessage.repository.SpamMessageRepository
import jp.norvemex.security.spammessage.repository.SpamMessageRepositoryImpl
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(ViewModelComponent::class)
object SpamMessageModule {

    @Provides
    fun provideSpamCallRepository(
        @ApplicationContext app: Context,
    ): SpamMessageRepository {
        // The implementation receives Dispatchers.Default and the application Context, which
        // outlives any ViewModel.
        return SpamMessageRepositoryImpl(Dispatchers.Default, app)
    }
}
