/*
 * Supplies the single navigation action from the contact-address screen to the
 * battery-optimization screen. The class cannot be instantiated, so callers use the companion
 * function.
 */
package jp.norvemex.security.permission

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R

class PermissionContactAddressFragmentDirections private constructor() {
  companion object {
    fun actionPermissionContactAddressFragmentToPermissionBackgroundFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_permissionContactAddressFragment_to_permissionBackgroundFragment)
  }
}
