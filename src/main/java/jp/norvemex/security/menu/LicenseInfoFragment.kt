/*
 * Shows a bundled license text in a TextView. onCreateView inflates the layout, then onViewCreated
 * finds textLicense and fills it from the asset file on the calling thread. If any exception is
 * thrown while opening or reading the file, the view shows a fixed failure message instead.
 */
package jp.norvemex.security.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import java.io.BufferedReader
import java.io.InputStreamReader

import jp.norvemex.security.R

class LicenseInfoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_license_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readLicenseTextFile(view.findViewById(R.id.textLicense))
    }

    private fun readLicenseTextFile(textView: TextView) {
        try {
            // If the asset is missing, open throws and control goes to the catch block.
            val inputStream = resources.assets.open("license_text.txt")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))

            // テキストファイルの内容をTextViewに設定
            textView.text = ""
            // readLine drops each line's terminator, so the loop appends the platform separator
            // after every line. For example, "a" and "b" become "a", separator, "b", separator,
            // ending with a trailing separator.
            var line = bufferedReader.readLine()
            val newLine = System.getProperty("line.separator")
            while (line != null) {
                textView.append(line)
                textView.append(newLine)
                line = bufferedReader.readLine()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // This replaces any lines already appended before the failure.
            textView.text = "ライセンス情報の取得に失敗しました。"
        }
    }
}
