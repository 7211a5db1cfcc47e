package com.pelvovel.speedalert.time;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar day with no time of day. The month runs 1 to 12, unlike java.util.Calendar's 0 to 11.
 */
public final class LocalDay {
	private final int year;
	private final int month;
	private final int day;

	private LocalDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public LocalDay(String year, String month, String day) {
		this(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
	}

	public static LocalDay today() {
		Calendar now = Calendar.getInstance();
		return fromJava(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Takes the month as Calendar and DatePicker give it, 0 to 11.
	 */
	public static LocalDay fromJava(int year, int month, int day) {
		return new LocalDay(year, month + 1, day);
	}

	/**
	 * A SimpleDateFormat pattern: "yyyy-MM-dd" gives 1985-03-07.
	 */
	public String format(String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}

	/**
	 * The day as a button shows it, e.g. 7 Mar 1985.
	 */
	public String format() {
		return format("d MMM yyyy");
	}

	public <C extends Context & DatePickerDialog.OnDateSetListener> DatePickerDialog createPickerDialog(C context) {
		return new DatePickerDialog(context, context, year, month - 1, day);
	}
}
