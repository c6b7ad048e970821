// Stand-in for AndroidPicker (not served): year, month and day columns within a range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows year, month and day as NumberPicker columns bounded by the range, which is 1970-01-01 to
 * 2050-12-31 unless set, starting at today unless an item is set. Each column's index counts from
 * its first shown value, so index 0 in the month column of the start year is startMonth. A new
 * year or month refills the columns below it. Results come back as strings, with month and day
 * padded to two digits.
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int year, month, day;
    private boolean resetWhileWheel = true;
    private NumberPicker yearView, monthView, dayView;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** true: a change of year or month selects the first month or day; false: keeps it where it can. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private int firstMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(endDay, max) : max;
    }

    private static List<String> range(int from, int to, boolean pad) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(pad ? twoDigits(i) : String.valueOf(i));
        }
        return list;
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        year = Math.max(startYear, Math.min(year, endYear));
        yearView = addColumn(row, 1, null, null);
        monthView = addColumn(row, 1, null, null);
        dayView = addColumn(row, 1, null, null);
        fill(yearView, range(startYear, endYear, false), year - startYear);
        fillMonths(false);
        yearView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = startYear + newVal;
                fillMonths(resetWhileWheel);
                if (wheelListener != null) {
                    wheelListener.onYearWheeled(newVal, getSelectedYear());
                }
            }
        });
        monthView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = firstMonth() + newVal;
                fillDays(resetWhileWheel);
                if (wheelListener != null) {
                    wheelListener.onMonthWheeled(newVal, getSelectedMonth());
                }
            }
        });
        dayView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = firstDay() + newVal;
                if (wheelListener != null) {
                    wheelListener.onDayWheeled(newVal, getSelectedDay());
                }
            }
        });
    }

    private void fillMonths(boolean reset) {
        month = reset ? firstMonth() : Math.max(firstMonth(), Math.min(month, lastMonth()));
        fill(monthView, range(firstMonth(), lastMonth(), true), month - firstMonth());
        fillDays(reset);
    }

    private void fillDays(boolean reset) {
        day = reset ? firstDay() : Math.max(firstDay(), Math.min(day, lastDay()));
        fill(dayView, range(firstDay(), lastDay(), true), day - firstDay());
    }

    @Override
    protected void onSubmit() {
        if (pickListener != null) {
            pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
