/*
 * Supplies the two tabs of the call history screen to a ViewPager. Position 0 is the outgoing
 * fragment and position 1 the incoming one, and each gets a CHECK_VISIBLE argument taken from the
 * constructor's isVisible. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page on screen
 * resumed. destroyItem also removes the fragment through its own FragmentManager, and
 * destroyAllItem drives that for a given pager.
 */
package jp.norvemex.security.spamcall.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import jp.norvemex.security.R
import jp.norvemex.security.spamcall.ui.SpamCallHistoryIncomingFragment
import jp.norvemex.security.spamcall.ui.SpamCallHistoryOutgoingFragment

class SpamCallHistoryPageAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val isVisible : Boolean
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return 2
    }

    /**
     * Any position outside 0 and 1 falls back to the outgoing title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> context.getString(R.string.spam_call_history_tab_outgoing)
            1 -> context.getString(R.string.spam_call_history_tab_incoming)
            else -> context.getString(R.string.spam_call_history_tab_outgoing)
        }
    }

    /**
     * FragmentPagerAdapter calls this only when it finds no existing fragment for the position.
     * The else branch returns an outgoing fragment that has no arguments.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> {
                val fragment = SpamCallHistoryOutgoingFragment()
                val bundle = Bundle()
                bundle.putBoolean("CHECK_VISIBLE", isVisible)
                fragment.arguments = bundle
                fragment
            }
            1 -> {
                val fragment = SpamCallHistoryIncomingFragment()
                val bundle = Bundle()
                bundle.putBoolean("CHECK_VISIBLE", isVisible)
                fragment.arguments = bundle
                fragment
            }
            else -> {
                SpamCallHistoryOutgoingFragment()
            }
        }
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        // With getCount at 2, positions 0 and 1 always pass this check. After super detaches the
        // fragment, it is also removed in a separate transaction committed here.
        if(position <= this.count){
            val fragment = obj as Fragment
            val fm = fragment.fragmentManager
            val ft = fm!!.beginTransaction()
            ft.remove(fragment)
            ft.commit()
        }
    }

    fun destroyAllItem(pager: ViewPager?) {
        // A range of until count - 1, with a count of 2, gives only i = 0. Any exception from
        // instantiateItem or destroyItem, including one from a null pager, is caught and ignored.
        for (i in 0 until this.count - 1) {
            try {
                val obj = this.instantiateItem(pager!!, i)
                this.destroyItem(pager, i, obj)
            } catch (localException: Exception) {
            }
        }
    }
}
