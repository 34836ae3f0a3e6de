package jp.norvemex.security

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class SecurityApplication : Hilt_SecurityApplication()
