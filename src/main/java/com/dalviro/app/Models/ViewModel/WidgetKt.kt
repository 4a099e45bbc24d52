/*
 * Converts server timestamp strings between formats. Each helper parses its input as UTC, and the
 * formatting helpers print the result in the device's default time zone. On a parse failure the
 * formatting helpers return the input unchanged, and getDate returns null.
 */
@file:JvmName("WidgetKt")

package com.dalviro.app.Models.ViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun getFormattedDate(dt: String): String {
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        // Day and month names are Italian; for example "2021-03-05 14:30:00" in a UTC+1 zone
        // becomes "ven 5 mar, 15:30".
        val sdf2 = SimpleDateFormat("EEE d MMM, HH:mm", Locale.ITALIAN)

        val dat = sdf.parse(dt)
        sdf2.timeZone = TimeZone.getDefault()
        val convertedDate = sdf2.format(dat.time);

        return convertedDate
    } catch (e: Exception) {
        return dt
    }
}

fun getFormattedUTCDate(dt: String): String {
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.timeZone = TimeZone.getTimeZone("UTC");
        // Output drops the T and Z and is in local time, e.g. "2021-03-05T14:30:00Z" becomes
        // "2021-03-05 15:30:00" in UTC+1.
        var sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALIAN)
        val dat = sdf.parse(dt);
        sdf2.timeZone = TimeZone.getDefault();
        val convertedDate = sdf2.format(dat);
        return convertedDate
    } catch (e: Exception) {
        return dt
    }
}

fun getDate(dt: String): Date? {
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.timeZone = TimeZone.getTimeZone("UTC");
        val dat = sdf.parse(dt);
        return dat
    } catch (e: Exception) {
        return null
    }
}


fun getFormattedUTCFullDate(dt: String): String {
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.timeZone = TimeZone.getTimeZone("UTC");
        // Only the local date is kept, so the day can shift: "2021-03-05T23:30:00Z" in a UTC+1
        // zone gives "06/03/2021".
        var sdf2 = SimpleDateFormat("dd/MM/yyyy")
        val dat = sdf.parse(dt);
        sdf2.timeZone = TimeZone.getDefault();
        val convertedDate = sdf2.format(dat);
        return convertedDate
    } catch (e: Exception) {
        return dt
    }
}
