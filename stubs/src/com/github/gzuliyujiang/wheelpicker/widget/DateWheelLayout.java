// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Calendar;

/**
 * Year, month and day wheels within a date range. Its layout holds NumberWheelViews with the ids
 * wheel_picker_date_{year,month,day}_wheel and TextViews wheel_picker_date_{year,month,day}_label;
 * without a layout the three wheels are made here.
 */
public class DateWheelLayout extends BaseWheelLayout implements OnWheelChangedListener {
    public static final int MODE_YEAR_MONTH_DAY = 0;
    public static final int MODE_YEAR_MONTH = 1;
    public static final int MODE_MONTH_DAY = 2;

    private NumberWheelView yearWheelView;
    private NumberWheelView monthWheelView;
    private NumberWheelView dayWheelView;
    private TextView yearLabelView;
    private TextView monthLabelView;
    private TextView dayLabelView;
    private DateEntity startValue;
    private DateEntity endValue;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public DateWheelLayout(Context context) {
        super(context);
    }

    public DateWheelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DateWheelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int provideLayoutRes() {
        // Returns 0, so no layout is inflated and onInit builds three bare wheels with no label
        // views, which leaves the label branches of setDateMode idle; the library's
        // DateWheelLayout instead inflates its own layout holding the wheels and their labels.
        return 0;
    }

    @Override
    protected void onInit(Context context) {
        yearWheelView = findViewByName("wheel_picker_date_year_wheel");
        monthWheelView = findViewByName("wheel_picker_date_month_wheel");
        dayWheelView = findViewByName("wheel_picker_date_day_wheel");
        yearLabelView = findViewByName("wheel_picker_date_year_label");
        monthLabelView = findViewByName("wheel_picker_date_month_label");
        dayLabelView = findViewByName("wheel_picker_date_day_label");
        if (yearWheelView == null || monthWheelView == null || dayWheelView == null) {
            removeAllViews();
            yearWheelView = addWheel(context);
            monthWheelView = addWheel(context);
            dayWheelView = addWheel(context);
        }
        yearWheelView.setOnWheelChangedListener(this);
        monthWheelView.setOnWheelChangedListener(this);
        dayWheelView.setOnWheelChangedListener(this);
        Calendar today = Calendar.getInstance();
        setRange(DateEntity.target(today.get(Calendar.YEAR) - 10, 1, 1),
                DateEntity.target(today.get(Calendar.YEAR) + 10, 12, 31), null);
    }

    private NumberWheelView addWheel(Context context) {
        NumberWheelView wheel = new NumberWheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setRange(DateEntity startValue, DateEntity endValue, @Nullable DateEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        DateEntity initial = defaultValue != null ? defaultValue : startValue;
        if (initial.toNumber() < startValue.toNumber()) {
            initial = startValue;
        } else if (initial.toNumber() > endValue.toNumber()) {
            initial = endValue;
        }
        selectedYear = initial.getYear();
        selectedMonth = initial.getMonth();
        selectedDay = initial.getDay();
        yearWheelView.setRange(startValue.getYear(), endValue.getYear(), 1);
        yearWheelView.setDefaultPosition(selectedYear - startValue.getYear());
        changeMonths();
    }

    public void setDefaultValue(DateEntity defaultValue) {
        setRange(startValue, endValue, defaultValue);
    }

    public void setDateMode(int dateMode) {
        boolean showYear = dateMode != MODE_MONTH_DAY;
        boolean showDay = dateMode != MODE_YEAR_MONTH;
        yearWheelView.setVisibility(showYear ? View.VISIBLE : View.GONE);
        if (yearLabelView != null) {
            yearLabelView.setVisibility(showYear ? View.VISIBLE : View.GONE);
        }
        dayWheelView.setVisibility(showDay ? View.VISIBLE : View.GONE);
        if (dayLabelView != null) {
            dayLabelView.setVisibility(showDay ? View.VISIBLE : View.GONE);
        }
        if (monthLabelView != null) {
            monthLabelView.setVisibility(View.VISIBLE);
        }
    }

    public void setDateFormatter(final DateFormatter dateFormatter) {
        if (dateFormatter == null) {
            return;
        }
        yearWheelView.setFormatter(item -> dateFormatter.formatYear((Integer) item));
        monthWheelView.setFormatter(item -> dateFormatter.formatMonth((Integer) item));
        dayWheelView.setFormatter(item -> dateFormatter.formatDay((Integer) item));
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    private void changeMonths() {
        int min = selectedYear == startValue.getYear() ? startValue.getMonth() : 1;
        int max = selectedYear == endValue.getYear() ? endValue.getMonth() : 12;
        selectedMonth = Math.max(min, Math.min(max, selectedMonth));
        monthWheelView.setRange(min, max, 1);
        monthWheelView.setDefaultPosition(selectedMonth - min);
        changeDays();
    }

    private void changeDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int min = selectedYear == startValue.getYear() && selectedMonth == startValue.getMonth() ? startValue.getDay() : 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedYear == endValue.getYear() && selectedMonth == endValue.getMonth()) {
            max = Math.min(max, endValue.getDay());
        }
        selectedDay = Math.max(min, Math.min(max, selectedDay));
        dayWheelView.setRange(min, max, 1);
        dayWheelView.setDefaultPosition(selectedDay - min);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (view == yearWheelView) {
            selectedYear = yearWheelView.getCurrentItem();
            changeMonths();
        } else if (view == monthWheelView) {
            selectedMonth = monthWheelView.getCurrentItem();
            changeDays();
        } else if (view == dayWheelView) {
            selectedDay = dayWheelView.getCurrentItem();
        }
    }

    @Override
    public void onWheelScrolled(WheelView view, int offset) {
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
    }

    @Override
    public void onWheelLoopFinished(WheelView view) {
    }
}
