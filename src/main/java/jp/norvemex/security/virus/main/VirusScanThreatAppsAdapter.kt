/*
 * Shows threat scan log entries as rows in a RecyclerView and reports taps on them. DIFF_CALLBACK
 * lets ListAdapter diff each submitted list. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it with the title from threatType, the formatted detection time and the
 * unread marker. It also shows the unsolved label when the detected package is still installed or
 * the detected file still exists. Those package and file checks run again on every bind, so they
 * reflect the device state at the moment a row is shown.
 */
package jp.norvemex.security.virus.main

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.norvemex.room.virusscan.VirusScanLog
import jp.norvemex.security.R

/**
 * ウィルス検出アプリ用Adapterクラス
 */
class VirusScanThreatAppsAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : ListAdapter<VirusScanLog, VirusScanThreatAppsAdapter.ViewHolder>(DIFF_CALLBACK){

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VirusScanLog>() {
            override fun areItemsTheSame(
                oldItem: VirusScanLog,
                newItem: VirusScanLog
            ): Boolean {
                // Whether two items are the same is decided by VirusScanLog.equals on the whole
                // object, not by uid alone.
                return oldItem == newItem
            }

            // DiffUtil calls this only after areItemsTheSame returns true, and a matching uid then
            // counts as unchanged content, so no rebind is requested.
            override fun areContentsTheSame(
                oldItem: VirusScanLog,
                newItem: VirusScanLog
            ): Boolean {
                // uidを比較する
                return (oldItem.uid == newItem.uid)
            }
        }
    }

    /**
     * Receives the VirusScanLog bound to the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClickListener(
            data: VirusScanLog
        )
    }

    /**
     * Looks up the row views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val textDate: TextView = view.findViewById(R.id.textDate)
        val imageUnread:ImageView = view.findViewById(R.id.imageUnread)
        val textUnsolved: TextView = view.findViewById(R.id.textUnsolved)
    }

    /**
     * ViewHolderの生成
     *
     * @param parent recyclerView parent data
     * @param viewType recyclerView view type
     *
     * @return ViewHolder オブジェクト
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.threat_app_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * ViewHolderに必要な情報のバインド
     *
     * @param viewHolder ViewHolder
     * @param position ViewHolder position
     *
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        //一覧タップ時Fragment遷移するための引数を取得
        val item = getItem(position)

        viewHolder.rootLayout.isClickable = true

        // The lambda captures the item at bind time, and each rebind replaces it, so a recycled
        // row reports its current entry.
        viewHolder.rootLayout.setOnClickListener {
            listener.onItemClickListener(item)
        }

        // 各項目に表示データを設定する
        viewHolder.textTitle.text = getTitle(item.threatType)
        // riskFoundTime is read as epoch milliseconds and must be non-null, or !! throws. It is
        // formatted in the device's default time zone.
        viewHolder.textDate.text = (SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(Date(item.riskFoundTime!!))).toString()
        if(item.unread){
            // Both branches set visibility because rows are recycled, and a skipped branch would
            // keep the previous item's state.
            viewHolder.imageUnread.visibility = View.VISIBLE
        }
        else{
            viewHolder.imageUnread.visibility = View.GONE
        }

        //未解決表示切り替え
        if(item.pkgName != ""){
            // An empty pkgName falls through to the file check, and a null pkgName lands here and
            // hides the label. If both pkgName and filePath are empty, textUnsolved is hidden.
            if(item.pkgName != null && isPackageInstalled(item.pkgName!!)){
                //アプリが残存している場合
                viewHolder.textUnsolved.visibility = View.VISIBLE
            }
            else{
                //アプリが残存していない場合
                viewHolder.textUnsolved.visibility = View.GONE
            }
        }
        else if (item.filePath != ""){
            // A null filePath takes the else branch and hides the label.
            if(item.filePath != null && isFileExists(item.filePath!!)){
                //ファイルが残存している場合
                viewHolder.textUnsolved.visibility = View.VISIBLE
            }
            else{
                viewHolder.textUnsolved.visibility = View.GONE
            }
        }
        else{
            viewHolder.textUnsolved.visibility = View.GONE
        }
    }


    /**
     * データタイプから表示タイトルを取得する
     *
     * @param type リスクタイプ
     *
     * @return タイプに合った表示文字列を返す
     */
    private fun getTitle(type: Int):String{
        // Maps a numeric threat type to a string resource, so 5 gives the virus title. Any
        // unlisted value, such as 9, falls through to the unclassified title.
        return when(type) {
            1 -> { context.getString(R.string.type_malware_log_title) }
            5 -> { context.getString(R.string.type_virus_log_title) }
            4 -> { context.getString(R.string.type_phishing_log_title)}
            3 -> { context.getString(R.string.type_pup_log_title) }
            6 -> { context.getString(R.string.type_trojan_log_title) }
            8 -> { context.getString(R.string.type_suspicious_log_title) }
            7 -> { context.getString(R.string.type_exploit_log_title) }
            10 -> { context.getString(R.string.type_ransomware_log_title) }
            2 -> { context.getString(R.string.type_spam_mail_log_title) }
            12 -> { context.getString(R.string.type_pup_spyware_log_title) }
            11 -> { context.getString(R.string.type_pup_adware_log_title) }
            else -> { context.getString(R.string.type_unclassified_log_title) }
        }
    }

    /**
     * パッケージインストールの有無チェック
     *
     * @param pkgName
     *
     * @return True or False
     */
    private fun isPackageInstalled(pkgName: String):Boolean {
        // Returns the ApplicationInfo.enabled flag, so a package that is installed but disabled
        // also yields false.
        return try {
            // API 33 and later use the ApplicationInfoFlags overload, and older levels use the int
            // flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(pkgName, PackageManager.ApplicationInfoFlags.of(0L))
            } else {
                context.packageManager.getApplicationInfo(pkgName, 0)
            }.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name means the app is gone, so the row is not marked unsolved.
            false
        }
    }

    /**
     * ファイル残存の有無チェック
     *
     * @param path 絶対パス
     *
     * @return True or False
     */
    private fun isFileExists(path: String):Boolean {
        // Returns true for an existing file or directory. It runs on the main thread during
        // binding.
        return File(path).exists()
    }
}
