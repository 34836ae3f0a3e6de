package jp.norvemex.security

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; it is the last setup screen, and every exit from it runs goNext, which opens
 * HomeActivity and finishes this activity.
 */
@AndroidEntryPoint
class FirstBootActivity : Hilt_FirstBootActivity() {

    // ------------------------
    // Override
    // ------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_boot)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The fragment is added only on first creation, so after a configuration
        // change the restored instance is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, FirstBootFragment.newInstance())
                .commit()
        }
    }
}
