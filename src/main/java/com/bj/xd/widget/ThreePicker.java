/*
 * Builds a three-column wheel dialog on WheelPicker. The setters store the starting indices and
 * each column's two labels, makeColumns turns them into three NumberPicker columns, and onSubmit
 * reads the columns back and hands the chosen indices to the listener. selected holds the starting
 * indices until confirmation and the confirmed ones after it. labels and selected are read only
 * inside makeColumns, so setters called after it has run do not change the columns it built.
 */
package com.bj.xd.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.picker.WheelPicker;

/**
 * Three independent columns (bust, waist and hip on the profile screen); confirming reports the
 * three selected indices.
 */
public class ThreePicker extends WheelPicker {
    private final List<ArrayList<String>> lists;
    private final int[] selected = new int[3];
    /**
     * Two slots per column: index 2*i is column i's prefix and 2*i+1 its suffix, so the second
     * column uses labels[2] and labels[3].
     */
    private final CharSequence[] labels = new CharSequence[6];
    private final NumberPicker[] columns = new NumberPicker[3];
    private OnPickListener onPickListener;

    public ThreePicker(Activity activity, ArrayList<String> firstList, ArrayList<String> secondList, ArrayList<String> thirdList) {
        super(activity);
        lists = Arrays.asList(firstList, secondList, thirdList);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        selected[0] = firstIndex;
        selected[1] = secondIndex;
        selected[2] = thirdIndex;
    }

    /** A label shown before the column and one after it; either may be null. */
    public void setFirstLabel(CharSequence prefix, CharSequence suffix) {
        labels[0] = prefix;
        labels[1] = suffix;
    }

    public void setSecondLabel(CharSequence prefix, CharSequence suffix) {
        labels[2] = prefix;
        labels[3] = suffix;
    }

    public void setThirdLabel(CharSequence prefix, CharSequence suffix) {
        labels[4] = prefix;
        labels[5] = suffix;
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        for (int i = 0; i < 3; i++) {
            columns[i] = addColumn(row, 1, labels[2 * i], labels[2 * i + 1]);
            // Column i takes list i and starting index selected[i]; after setSelectedIndex(2, 0,
            // 5) the third column starts at index 5 of thirdList.
            fill(columns[i], lists.get(i), selected[i]);
        }
    }

    @Override
    protected void onSubmit() {
        for (int i = 0; i < 3; i++) {
            // Reads the pickers that makeColumns stored, so it needs makeColumns to have run
            // first, since columns starts empty; the confirmed values overwrite selected, so
            // columns built again later start at the last confirmed indices.
            selected[i] = columns[i].getValue();
        }
        if (onPickListener != null) {
            onPickListener.onPicked(selected[0], selected[1], selected[2]);
        }
    }

    public interface OnPickListener {
        void onPicked(int firstIndex, int secondIndex, int thirdIndex);
    }
}
