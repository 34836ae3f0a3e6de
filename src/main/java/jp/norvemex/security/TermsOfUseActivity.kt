package jp.norvemex.security

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the terms-of-use graph: the terms, then the licence screens that TermsOfUseFragment opens.
 */
@AndroidEntryPoint
class TermsOfUseActivity : Hilt_TermsOfUseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_use)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
    }
}
