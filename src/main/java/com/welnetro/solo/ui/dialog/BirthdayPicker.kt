/*
 * A modal dialog whose body is a date wheel limited to the span from 1 January a hundred years
 * back up to today, reporting the chosen year, month and day to a listener when OK is pressed.
 * createBodyView must run first because it creates the wheel that every later step uses. initData
 * then applies the range, seeded with any date stored earlier by setSelectedDate. initView
 * restyles the base dialog's OK and cancel buttons and its top divider.
 */
package com.welnetro.solo.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.welnetro.solo.R
import com.welnetro.solo.ui.dialog.birthday.BirthdayWheelLayout
import java.util.Calendar
import listener.SelectionListener
import formatter.BirthdayDateFormatter

class BirthdayPicker : ModalDialog {
    /**
     * How many years the earliest selectable date reaches back: a current year of Y gives a
     * minimum of 1 January of Y − 100.
     */
    private val yearRange = 100
    private var wheelLayout: DateWheelLayout? = null
    private var selectionListener: SelectionListener? = null
    private var selectedDate: DateEntity? = null
    /**
     * Set only in initData; until then setSelectedDate stores the date without touching the wheel,
     * because its range is not yet configured.
     */
    private var initialized = false

    constructor(activity: Activity) : super(activity)

    constructor(activity: Activity, @StyleRes themeResId: Int) : super(activity, themeResId)

    override fun createBodyView(): View {
        // The only assignment of wheelLayout; onOk, initData and setSelectedDate dereference it
        // with !!, so they depend on this having run.
        wheelLayout = BirthdayWheelLayout(activity)
        return wheelLayout!!
    }


    override fun onCancel() {
    }

    /**
     * Reads the wheel's current position rather than selectedDate, so a date scrolled to by hand
     * is what gets reported; without a listener nothing happens.
     */
    override fun onOk() {
        selectionListener?.onDateSelected(
            wheelLayout!!.selectedYear,
            wheelLayout!!.selectedMonth,
            wheelLayout!!.selectedDay
        )
    }

    /**
     * The date is stored, and is also pushed to the wheel only once initData() has run; an earlier
     * call just becomes the initial value passed to setRange() in initData().
     */
    fun setSelectedDate(year: Int, month: Int, day: Int) {
        selectedDate = DateEntity.target(year, month, day)
        if (initialized) {
            wheelLayout!!.setDefaultValue(selectedDate)
        }
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.selectionListener = listener
    }

    override fun initData() {
        super.initData()
        initialized = true
        // 设置数据范围为当前日期前100年
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month also used for minDate.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val minDate = DateEntity.target(currentYear - yearRange, 1, 1)
        // Today is the upper bound, so no future date can be selected.
        val maxDate = DateEntity.target(currentYear, currentMonth, currentDay)
        wheelLayout!!.setRange(minDate, maxDate, selectedDate)
        // 设置滚轮样式
        wheelLayout!!.setDateMode(0)
        wheelLayout!!.setDateFormatter(BirthdayDateFormatter())
    }

    override fun initView() {
        super.initView()
        // Each control is styled only if the base dialog provides it.
        okView?.let { confirm: TextView ->
            confirm.setTextColor(Color.parseColor("#59A2EE"))
            confirm.textSize = 13f
            confirm.setText(R.string.solo_ok)
        }
        cancelView?.let { cancel: TextView ->
            cancel.setTextColor(Color.parseColor("#000000"))
            cancel.textSize = 13f
            cancel.setText(R.string.solo_cancel)
        }
        topLineView?.setBackgroundColor(Color.parseColor("#D5D8DF"))
    }

}
