/*
 * Chooses where the permission setup flow starts. It inflates the permission navigation graph and
 * asks PermissionManager two questions: whether posting notifications is allowed, and whether the
 * other permissions are allowed. It then sets the graph's start destination and attaches the graph
 * to the nav controller.
 */
package jp.norvemex.security.permission

import android.os.Bundle
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.norvemex.security.R
import jp.norvemex.security.databinding.ActivityPermissionBinding
import jp.norvemex.security.permission.manager.PermissionManager

@AndroidEntryPoint
class PermissionActivity : Hilt_PermissionActivity() {
    private lateinit var binding: ActivityPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        val navController = findNavController(R.id.nav_host_fragment_content_permission)
        // The graph is inflated by hand so that its start destination can be changed before
        // setGraph installs it.
        val navGraph = navController.navInflater.inflate(R.navigation.nav_permission)

        // 通知許可の可否を確認
        val isPostNotificationAllowed = PermissionManager(this).isAllowPostNotification()
        // 通知以外のアクセス許可の可否を確認
        val isPermissionsAllowedExcludePostNotification = PermissionManager(this).isAllowPermissionsExludePostNotification()

        // 通知許可×、もしくは通知以外のアクセス許可×の場合、アドレス帳のアクセス許可からスタート
        // 両方とも許可済の場合、端末の電池消費管理設定のスリープ除外からスタート
        when (isPostNotificationAllowed && isPermissionsAllowedExcludePostNotification) {
            true   -> {
                navGraph.setStartDestination(R.id.permissionBackgroundFragment)
            }
            else -> {
                navGraph.setStartDestination(R.id.permissionContactAddressFragment)
            }
        }
        // The graph is installed only after its start destination is chosen, so the chosen screen
        // is the first one shown.
        navController.setGraph(navGraph, null)
    }
}
