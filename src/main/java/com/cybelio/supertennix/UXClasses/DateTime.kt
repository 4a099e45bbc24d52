package com.cybelio.supertennix.UXClasses

/**
 * Turns the feed's ISO date-time, e.g. "2024-05-01T18:30:00.000Z", into the
 * "yyyy-MM-dd HH:mm:ss" form that getDate and getFormattedDate read. Other text comes back as it is.
 */
fun replaceDateTime(dt: String): String {
    return dt.replace(Regex("(\\d{4}-\\d{2}-\\d{2})T(\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?(Z|[+-]00:?00)?"), "$1 $2")
}
