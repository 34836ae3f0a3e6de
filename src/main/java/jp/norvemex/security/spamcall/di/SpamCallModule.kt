package jp.norvemex.security.spamcall.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.norvemex.security.spamcall.repository.SpamCallRepository
import jp.norvemex.security.spamcall.repository.SpamCallRepositoryImpl
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(ViewModelComponent::class)
object SpamCallModule {

    @Provides
    fun provideSpamCallRepository(
        @ApplicationContext app: Context,
    ): SpamCallRepository {
        return SpamCallRepositoryImpl(Dispatchers.IO, app)
    }
}
