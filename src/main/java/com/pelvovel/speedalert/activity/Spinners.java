/*
 * Fills a Spinner with the constants of an enum type and reads the selection back as text, finding
 * spinners by view id through Activitys.findSpinner.
 */
package com.pelvovel.speedalert.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Helper methods for spinners filled with enum values.
 */
public final class Spinners {

    private Spinners() {
    }

    public static <E extends Enum<E>> void setValues(Activity activity, int id, Class<E> clazz, int defaultPosition) {
        Spinner spinner = Activitys.findSpinner(activity, id);
        setValues(activity, spinner, clazz, defaultPosition);
    }

    public static <E extends Enum<E>> void setValues(Context context, Spinner spinner, Class<E> clazz, int defaultPosition) {
        // getEnumConstants returns the constants in declaration order, so defaultPosition is an
        // ordinal index and each row shows the constant's toString.
        ArrayAdapter<E> adapter = new ArrayAdapter<E>(context, android.R.layout.simple_spinner_item, clazz.getEnumConstants());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultPosition);
    }

    public static String getValues(Activity activity, int id) {
        Spinner spinner = Activitys.findSpinner(activity, id);
        // For a spinner filled by setValues this is the chosen enum constant's toString.
        return spinner.getSelectedItem().toString();
    }
}
