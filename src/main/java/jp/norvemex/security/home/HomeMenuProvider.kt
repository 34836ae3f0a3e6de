/*
 * Supplies the home toolbar menu, whose info item opens the notice list, and picks that item's
 * icon from the unread flag each time the menu is created.
 */
package jp.norvemex.security.home

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.core.view.MenuProvider
import androidx.navigation.NavController

import jp.norvemex.security.R

class HomeMenuProvider (
    private val navController: NavController,
    private var isExistUnreadNotice: Boolean
) : MenuProvider {
  override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    menuInflater.inflate(R.menu.contextual_action_bar, menu)

    if (isExistUnreadNotice) {
      menu.findItem(R.id.info).setIcon(R.drawable.icon_home_notice_unread)
    } else {
      menu.findItem(R.id.info).setIcon(R.drawable.icon_home_notice)
    }
  }

  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      R.id.info -> {
        navController.navigate(R.id.action_global_noticeListFragment)
        return true
      }
    }
    return false
  }

  /**
   * Only stores the flag; the icon changes when onCreateMenu next runs, which this method does not
   * trigger.
   */
  fun updateIsExistUnreadNotice(isExistUnread: Boolean) {
    isExistUnreadNotice = isExistUnread
  }
}
