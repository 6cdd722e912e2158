// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DatePicker): a bottom dialog with year, month
// and day wheels between a start and an end date; confirm hands the date to the pick listener.
// Member names are AndroidPicker's.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    private final Activity activity;
    private int topLineColor = 0xFFDDDDDD, dividerColor = 0xFFDDDDDD, submitTextColor = 0xFF0288CE,
            cancelTextColor = 0xFF0288CE, titleTextColor = 0xFF000000, textColorNormal = 0xFF999999;
    private boolean cycleDisable, dividerVisible = true, canceledOnTouchOutside = true;
    private int topPadding;
    private int[] start = {2010, 1, 1}, end = {2020, 12, 31}, selected;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog dialog;
    private NumberPicker yearView, monthView, dayView;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public void setTopLineColor(int color) { topLineColor = color; }

    public void setDividerColor(int color) { dividerColor = color; }

    public void setSubmitTextColor(int color) { submitTextColor = color; }

    public void setCancelTextColor(int color) { cancelTextColor = color; }

    public void setTitleTextColor(int color) { titleTextColor = color; }

    /** setTextColor of the wheels */
    public void setTextColor(int color) { textColorNormal = color; }

    /** setCycleDisable: wheels stop at their ends instead of wrapping. */
    public void setCycleDisable(boolean disable) { cycleDisable = disable; }

    /** setDividerVisible: a divider line under the title bar. */
    public void setDividerVisible(boolean visible) { dividerVisible = visible; }

    /** setTopPadding of the title bar, px */
    public void setTopPadding(int padding) { topPadding = padding; }

    public void setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; }

    public void setSelectedItem(int year, int month, int day) { selected = new int[]{year, month, day}; }

    public void setRangeStart(int year, int month, int day) { start = new int[]{year, month, day}; }

    public void setRangeEnd(int year, int month, int day) { end = new int[]{year, month, day}; }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) { onDatePickListener = listener; }

    public void setOnWheelListener(OnWheelListener listener) { onWheelListener = listener; }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) { onDismissListener = listener; }

    public boolean isShowing() { return dialog != null && dialog.isShowing(); }

    public void dismiss() { if (dialog != null) dialog.dismiss(); }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeContentView());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(line(topLineColor));
        LinearLayout bar = new LinearLayout(activity);
        bar.setPadding(0, topPadding, 0, 0);
        bar.addView(button("取消", cancelTextColor, v -> dismiss()), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button("确定", submitTextColor, v -> {
            dismiss();
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(String.valueOf(yearView.getValue()),
                        two(monthView.getValue()), two(dayView.getValue()));
            }
        }), new LinearLayout.LayoutParams(0, -2, 1));
        TextView title = new TextView(activity);
        title.setText("选择日期");
        title.setTextColor(titleTextColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, 1, new LinearLayout.LayoutParams(0, -1, 1));
        root.addView(bar);
        if (dividerVisible) root.addView(line(dividerColor));
        LinearLayout wheels = new LinearLayout(activity);
        yearView = wheel(wheels);
        monthView = wheel(wheels);
        dayView = wheel(wheels);
        root.addView(wheels);
        int[] sel = clamp(selected != null ? selected : start);
        yearView.setMinValue(start[0]);
        yearView.setMaxValue(end[0]);
        yearView.setValue(sel[0]);
        updateMonths(sel[1]);
        updateDays(sel[2]);
        yearView.setOnValueChangedListener((p, o, n) -> {
            updateMonths(monthView.getValue());
            updateDays(dayView.getValue());
            if (onWheelListener != null) onWheelListener.onYearWheeled(n - start[0], String.valueOf(n));
        });
        monthView.setOnValueChangedListener((p, o, n) -> {
            updateDays(dayView.getValue());
            if (onWheelListener != null) onWheelListener.onMonthWheeled(n - p.getMinValue(), two(n));
        });
        dayView.setOnValueChangedListener((p, o, n) -> {
            if (onWheelListener != null) onWheelListener.onDayWheeled(n - p.getMinValue(), two(n));
        });
        return root;
    }

    private int[] clamp(int[] date) {
        long v = date[0] * 10000L + date[1] * 100 + date[2];
        if (v < start[0] * 10000L + start[1] * 100 + start[2]) return start;
        if (v > end[0] * 10000L + end[1] * 100 + end[2]) return end;
        return date;
    }

    private void updateMonths(int month) {
        int year = yearView.getValue();
        monthView.setMinValue(year == start[0] ? start[1] : 1);
        monthView.setMaxValue(year == end[0] ? end[1] : 12);
        monthView.setValue(Math.max(monthView.getMinValue(), Math.min(monthView.getMaxValue(), month)));
    }

    private void updateDays(int day) {
        int year = yearView.getValue(), month = monthView.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        dayView.setMinValue(year == start[0] && month == start[1] ? start[2] : 1);
        dayView.setMaxValue(year == end[0] && month == end[1] ? end[2] : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayView.setValue(Math.max(dayView.getMinValue(), Math.min(dayView.getMaxValue(), day)));
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setWrapSelectorWheel(!cycleDisable);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (android.os.Build.VERSION.SDK_INT >= 29) picker.setTextColor(textColorNormal);
        picker.setBackgroundColor(0xFFFFFFFF);
        parent.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        return picker;
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private View line(int color) {
        View line = new View(activity);
        line.setBackgroundColor(color);
        line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        return line;
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        Button button = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        return button;
    }
}
