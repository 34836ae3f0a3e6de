/*
 * Adapts a no-argument action to a Network callback; the received network, null or not, is
 * ignored.
 */
package jp.co.garleren.sbauthcontrol

import android.net.Network

//===============================================
// CellularReadyCallback
// Network 取得時に action を呼び出すClosureクラス
//===============================================
internal class CellularReadyCallback(val action: () -> Unit): ((Network?) -> Unit) {
    override fun invoke(networck: Network?) {
        action()
    }
}
