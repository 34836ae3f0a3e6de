/*
 * Shows the battery-optimization exemption step. Tapping the next button opens the system request
 * to exempt this package, and the activity moves on whatever result comes back. The next screen
 * depends on the host activity's simple class name. PermissionSettingsActivity leads to
 * HomeActivity's notification-cancel intent, and any other host leads to InitCompleteActivity; in
 * both cases the host activity is finished.
 */
package jp.norvemex.security.permission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.norvemex.security.InitCompleteActivity
import jp.norvemex.security.R
import jp.norvemex.security.home.HomeActivity

class PermissionBackgroundFragment : Fragment() {

    /**
     * The launcher is registered as a field initializer so that registration happens while the
     * fragment is being constructed. The result is ignored, so approval and refusal take the same
     * path.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        // 呼び出し元がPermissionSettingsActivityの場合は通知表示をキャンセルする
        if ((activity as AppCompatActivity).javaClass.simpleName == "PermissionSettingsActivity") {
            val intent: Intent = HomeActivity.createCancelNotificationIntent(requireContext())
            startActivity(intent)
            activity?.finish()
        } else {
            startActivity(Intent(requireActivity(), InitCompleteActivity::class.java))
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_background_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The package: URI names this app as the one to exempt from battery optimization.
            intent.data = Uri.parse("package:" + requireActivity().packageName)
            resultLauncher.launch(intent)
        }
    }
}
