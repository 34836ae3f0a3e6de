package jp.norvemex.security.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import jp.norvemex.security.R
import jp.norvemex.security.TermsOfUseActivity

/**
 * First-run tutorial, shown while the terms are not agreed; skip leads to the terms of use.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contextual_tutorial_action_bar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_skip) {
            startActivity(Intent(this, TermsOfUseActivity::class.java))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
