/*
 * Year, month and day wheel picker in a popup that lets the user choose a date between two bounds
 * and returns it as epoch milliseconds. The constructor stores the bounds and fills the wheels
 * from the lower bound; trySetDateMillis or setDate then clamps a chosen time into range, rebuilds
 * the year wheel and refreshes months, which in turn posts the day refresh. Wheel selections
 * update selectedCalendar, the one shared state that confirm reports. Each refresh narrows the
 * month list at the bound years and the day list at the bound months, clamping the selection into
 * the new list.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.network2.ClickUtils;
import app.network2.DateUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.PickerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener,
        PickerView.PickerSelectListener {

    public interface DateSelectListener {
        void onDateConfirmed(long dateTime);
    }

    /**
     * Pause, in milliseconds, between rebuilding the month wheel and rebuilding the day wheel.
     */
    public static final long SCROLL_DELAY_MS = 100;
    public static final int MAX_MONTH = 12;
    public List<String> yearList = new ArrayList<>();
    public List<String> dayList = new ArrayList<>();
    public List<String> monthList = new ArrayList<>();
    public Activity hostActivity;
    public PickerView yearPicker;
    public PickerView monthPicker;
    public PickerView dayPicker;
    public View contentView;
    public DateSelectListener listener;
    /**
     * Pads month and day numbers to two digits, so 3 becomes "03"; year labels are not padded.
     */
    public DecimalFormat dateFormat = new DecimalFormat("00");
    public Calendar minCalendar;
    public Calendar maxCalendar;
    /**
     * The date under the wheels; it starts at the lower bound and is the value confirm reports.
     */
    public Calendar selectedCalendar;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    /**
     * Set only when the constructor gets past its checks; the public setters return early while it
     * is false.
     */
    public boolean valid;

    public DatePickerPopup(Activity activity, DateSelectListener listener, String start,
            String end) {
        this(activity, listener, DateUtils.parseTime(start, true),
                DateUtils.parseTime(end, true));
    }

    public DatePickerPopup(Activity activity, DateSelectListener listener, long start, long end) {
        valid = false;
        // Rejects a null activity or listener, a non-positive start, or a start not strictly
        // before end, leaving the popup without views and valid false.
        if (activity == null || listener == null || start <= 0 || start >= end) {
            return;
        }
        hostActivity = activity;
        this.listener = listener;
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(start);
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(end);
        selectedCalendar = Calendar.getInstance();
        // Views must exist before initSelection, which hands the lists to the wheels.
        initViews();
        initSelection();
        valid = true;
    }

    private boolean isReady() {
        return valid;
    }

    private void initSelection() {
        selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        startYear = minCalendar.get(Calendar.YEAR);
        startMonth = minCalendar.get(Calendar.MONTH) + 1;
        startDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        endYear = maxCalendar.get(Calendar.YEAR);
        endMonth = maxCalendar.get(Calendar.MONTH) + 1;
        endDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        // Only the first differing field decides the list lengths; when both bounds fall on the
        // same day none of the branches fills any list.
        boolean differentYear = startYear != endYear;
        boolean differentMonth = !differentYear && startMonth != endMonth;
        boolean differentDay = !differentMonth && startDay != endDay;
        if (differentYear) {
            // Bounds in different years: months run from the start month to 12 and days from the
            // start day to the end of the start month, so a start on day 20 of a 30-day month
            // gives days 20 to 30.
            fillLists(MAX_MONTH, minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            if (differentMonth) {
                fillLists(endMonth, minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                if (differentDay) {
                    // Same month: days run from the start day to the end day.
                    fillLists(endMonth, endDay);
                }
            }
        }
    }

    private void initViews() {
        setAnimationStyle(R.style.pop_anim);
        contentView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_date_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        contentView.setOnClickListener((View v) -> {
            dismiss();
        });
        // Both buttons route to onClick, which tells them apart by id.
        contentView.findViewById(R.id.tv_cancel)
                .setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm)
                .setOnClickListener(this);
        this.yearPicker = contentView.findViewById(R.id.dpv_year);
        yearPicker.setOnSelectListener(this);
        this.monthPicker = contentView.findViewById(R.id.dpv_month);
        monthPicker.setOnSelectListener(this);
        this.dayPicker = contentView.findViewById(R.id.dpv_day);
        dayPicker.setOnSelectListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        // A click rejected by ClickUtils.isFastClick returns before dismiss, so the popup stays
        // open.
        if(ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    // Reports the calendar as the wheels left it; cancel falls through to dismiss
                    // without a callback.
                    listener.onDateConfirmed(selectedCalendar.getTimeInMillis());
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    private void updateScrollState() {
        // A wheel holding a single entry is locked so it cannot scroll.
        yearPicker.setCanScroll(yearList.size() > 1);
        monthPicker.setCanScroll(monthList.size() > 1);
        dayPicker.setCanScroll(dayList.size() > 1);
    }

    @Override
    public void onPickerSelected(View rootView, String text) {
        if (rootView == null || TextUtils.isEmpty(text)) {
            return;
        }
        int value;
        try {
            // Drop the trailing unit character (year, month or day)
            value = Integer.parseInt(text.substring(0, text.length() - 1));
        } catch (Throwable e) {
            return;
        }
        // A label for 5 with its suffix parses to 5; unparseable text is ignored. Year and month
        // changes move the calendar by the difference from its current field and then rebuild the
        // dependent wheels, the year path rebuilding months and, through them, days.
        switch (rootView.getId()) {
            case R.id.dpv_year:
                // add() keeps day 29 of month 2 in month 2 of a year that has no such day.
                selectedCalendar.add(Calendar.YEAR, value - selectedCalendar.get(Calendar.YEAR));
                refreshMonthPicker(true, SCROLL_DELAY_MS);
                break;
            case R.id.dpv_month:
                int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                // For current month 3 and chosen 7 this adds 4 months; add keeps a day 31 inside a
                // shorter target month instead of spilling into the next one.
                selectedCalendar.add(Calendar.MONTH, value - currentMonth);
                refreshDayPicker(true, SCROLL_DELAY_MS);
                break;
            case R.id.dpv_day:
                selectedCalendar.set(Calendar.DAY_OF_MONTH, value);
                break;
            default:
                break;
        }
    }

    public void setScrollLoop(boolean state) {
        if (!isReady()) {
            return;
        }
        yearPicker.setCanScrollLoop(state);
        monthPicker.setCanScrollLoop(state);
        dayPicker.setCanScrollLoop(state);
    }

    /**
     * Shows centred, dims the host window to half alpha and keeps the soft keyboard hidden.
     */
    public DatePickerPopup show() {
        showAtLocation(hostActivity.getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
        this.setWindowAlpha(0.5f);
        hostActivity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return this;
    }

    private void refreshMonthPicker(boolean showAnim, long delayMs) {
        final int currentYear = selectedCalendar.get(Calendar.YEAR);
        int start;
        int end;
        // Same-year bounds use the bound months directly; otherwise the start year runs from the
        // start month to 12, the end year from 1 to the end month, and years between get all 12.
        // Bounds in month 3 of one year and month 5 two years later give 3 to 12, 1 to 12 and 1 to
        // 5.
        if (startYear == endYear) {
            start = startMonth;
            end = endMonth;
        } else {
            if (currentYear == startYear) {
                start = startMonth;
                end = MAX_MONTH;
            } else {
                if (currentYear == endYear) {
                    start = 1;
                    end = endMonth;
                } else {
                    start = 1;
                    end = MAX_MONTH;
                }
            }
        }
        monthList.clear();
        for (int index = start; index <= end; index++) {
            monthList.add(dateFormat.format(index) + "月");
        }
        monthPicker.setDataList(monthList);
        // The old month is clamped into the new range, so the calendar never holds a month missing
        // from the list. add() keeps the day within that month, where set() would roll day 31 on.
        int currentMonth = clamp(selectedCalendar.get(Calendar.MONTH) + 1, start, end);
        // Trace: selected month 2 with a range of 3 to 12 clamps to 3, the calendar moves forward
        // by one month, and wheel index 0 is selected.
        selectedCalendar.add(Calendar.MONTH, currentMonth - 1 - selectedCalendar.get(Calendar.MONTH));
        monthPicker.setSelected(currentMonth - start);
        if (showAnim) {
            monthPicker.startAnim();
        }
        // The day refresh is posted rather than run directly, so it happens after delayMs even
        // when that is 0; code reading dayList or the day right after this method returns still
        // sees the old values.
        monthPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDayPicker(showAnim, delayMs);
            }
        }, delayMs);
    }

    private void refreshDayPicker(boolean showAnim, long delayMs) {
        final int currentYear = selectedCalendar.get(Calendar.YEAR);
        final int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
        int start;
        int end;
        // Day range mirrors the month logic: bounds in one month use the bound days; the start
        // month runs from startDay to its last day, the end month from 1 to endDay, and other
        // months from 1 to their actual length.
        if (startYear == endYear && startMonth == endMonth) {
            start = startDay;
            end = endDay;
        } else {
            if (currentYear == startYear && currentMonth == startMonth) {
                start = startDay;
                end = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                if (currentYear == endYear && currentMonth == endMonth) {
                    start = 1;
                    end = endDay;
                } else {
                    start = 1;
                    end = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
            }
        }
        dayList.clear();
        for (int index = start; index <= end; index++) {
            dayList.add(dateFormat.format(index) + "日");
        }
        dayPicker.setDataList(dayList);
        int currentDay = clamp(selectedCalendar.get(Calendar.DAY_OF_MONTH), start, end);
        // The clamped day lies within the current month's length, so set leaves the month
        // unchanged; day 31 in a month whose list ends at 30 becomes 30.
        selectedCalendar.set(Calendar.DAY_OF_MONTH, currentDay);
        dayPicker.setSelected(currentDay - start);
        if (showAnim) {
            dayPicker.startAnim();
        }
        // Every month refresh ends here, so the wheels' scrolling follows their new lists.
        updateScrollState();
    }

    public void setDate(String date) {
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // The popup is shown only when the date was applied; an empty date does nothing.
        if (trySetDate(date, false)) {
            show();
        }
    }

    public boolean trySetDate(String date, boolean showAnim) {
        if (!isReady()) {
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        return trySetDateMillis(DateUtils.parseTime(date, false), showAnim);
    }

    public void setDateMillis(long millis) {
        if (!isReady()) {
            return;
        }
        if (trySetDateMillis(millis, false)) {
            show();
        }
    }

    public boolean trySetDateMillis(long millis, boolean showAnim) {
        if (!isReady()) {
            return false;
        }
        // Times outside the bounds are pulled to the nearest bound rather than rejected, so this
        // returns true whenever the popup is ready.
        if (millis < minCalendar.getTimeInMillis()) {
            millis = minCalendar.getTimeInMillis();
        } else {
            if (millis > maxCalendar.getTimeInMillis()) {
                millis = maxCalendar.getTimeInMillis();
            }
        }
        selectedCalendar.setTimeInMillis(millis);
        yearList.clear();
        // The year list is rebuilt in full each time; unlike months and days it does not depend on
        // the selection.
        for (int index = startYear; index <= endYear; index++) {
            yearList.add(String.valueOf(index) + "年");
        }
        yearPicker.setDataList(yearList);
        yearPicker.setSelected(selectedCalendar.get(Calendar.YEAR) - startYear);
        // Without animation the day refresh is still posted, just with no delay.
        refreshMonthPicker(showAnim, showAnim ? SCROLL_DELAY_MS : 0L);
        return true;
    }

    public void setShowAnim(boolean isShowAnim) {
        if (!isReady()) {
            return;
        }
        yearPicker.setCanShowAnim(isShowAnim);
        monthPicker.setCanShowAnim(isShowAnim);
        dayPicker.setCanShowAnim(isShowAnim);
    }

    public void dismissAndReset() {
        dismiss();
        yearPicker.release();
        monthPicker.release();
        dayPicker.release();
    }

    // Fills the year, month and day lists from the start values and selects the first entries
    private void fillLists(int maxMonth, int maxDay) {
        // Lists are appended without clearing, which matches the single call from initSelection;
        // later rebuilds go through the refresh methods, which clear first.
        for (int i = startYear; i <= endYear; i++) {
            yearList.add(i + "年");
        }
        for (int i = startMonth; i <= maxMonth; i++) {
            monthList.add(dateFormat.format(i) + "月");
        }
        for (int i = startDay; i <= maxDay; i++) {
            dayList.add(dateFormat.format(i) + "日");
        }
        yearPicker.setDataList(yearList);
        // Index 0 in each list is the lower bound, matching selectedCalendar as set in
        // initSelection.
        yearPicker.setSelected(0);
        monthPicker.setDataList(monthList);
        monthPicker.setSelected(0);
        dayPicker.setDataList(dayList);
        dayPicker.setSelected(0);
        updateScrollState();
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow()
                .getAttributes();
        layoutParams.alpha = alpha;
        hostActivity.getWindow()
                .setAttributes(layoutParams);
    }

    /**
     * Returns src limited to min..max, so clamp(2, 3, 12) is 3 and clamp(14, 3, 12) is 12; it
     * assumes min is not above max.
     */
    private int clamp(int src, int min, int max) {
        if (src < min) {
            return min;
        }
        if (src > max) {
            return max;
        }
        return src;
    }

}
