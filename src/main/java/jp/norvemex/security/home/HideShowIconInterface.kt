/*
 * Lets a screen switch the toolbar's navigation icon and drawer toggle.
 */
package jp.norvemex.security.home

interface HideShowIconInterface {
    fun showBackIcon()
    fun showBurgerIcon()
    fun disableDrawerToggle()
    fun enableDrawerToggle()
    fun showNavigationIcon(iconResId: Int)
}
