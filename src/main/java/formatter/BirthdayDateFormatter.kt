package formatter

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter

/**
 * Texts of the birthday wheels: the year as it is, month and day with two digits.
 */
class BirthdayDateFormatter : DateFormatter {
    override fun formatYear(year: Int): String = year.toString()

    override fun formatMonth(month: Int): String = String.format("%02d", month)

    override fun formatDay(day: Int): String = String.format("%02d", day)
}
