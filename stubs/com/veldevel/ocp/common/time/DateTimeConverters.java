// Stand-in for the maker's common DateTimeConverters: converters for this machine's zone.
package com.veldevel.ocp.common.time;

import java.time.ZoneId;

public final class DateTimeConverters {

    private DateTimeConverters() {
    }

    public static OffsetDateTimeConverter localConverter() {
        return new OffsetDateTimeConverter(ZoneId.systemDefault());
    }
}
