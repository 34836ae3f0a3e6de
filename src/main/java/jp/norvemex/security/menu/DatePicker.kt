/*
 * Opens a date picker dialog for a text field and writes the chosen date back in the DATE_FORMAT
 * pattern, which toLocaleDate parses to preselect the field's current value.
 */
package jp.norvemex.security.menu

import android.app.DatePickerDialog
import android.widget.EditText
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DatePicker {
    const val DATE_FORMAT = "yyyy年MM月dd日"

    fun showDatePicker(eText: EditText) {
        val now = LocalDate.now()
        var year: Int = now.year
        var month: Int = now.monthValue
        var day: Int = now.dayOfMonth

        val localeDate = toLocaleDate(eText.text.toString())
        localeDate?.apply {
            year = this.year
            month = this.monthValue
            day = this.dayOfMonth
        }

        // DatePickerDialog months are zero-based, hence month - 1 going in and m + 1 coming out:
        // March is passed as 2 and written back as 03.
        val dialog = DatePickerDialog(
            eText.rootView.context,
            DatePickerDialog.THEME_HOLO_LIGHT,
            { datePicker: android.widget.DatePicker, y: Int, m: Int, d: Int ->
                eText.setText(String.format("%d年%02d月%02d日", y, m + 1, d))
            },
            year, month - 1, day
        )

        dialog.show()
    }

    fun toLocaleDate(stringDate: String): LocalDate?  {
        val formatter = DateTimeFormatter.ofPattern(DATE_FORMAT)
        // Any text that fails to parse, empty text included, yields null, so the dialog falls back
        // to today.
        return runCatching { LocalDate.parse(stringDate, formatter) }.getOrElse {
            null
        }
    }
}
