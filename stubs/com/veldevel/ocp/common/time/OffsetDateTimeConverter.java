// Stand-in for the maker's common OffsetDateTimeConverter: JDBC timestamps to OffsetDateTime in a zone.
package com.veldevel.ocp.common.time;

import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.ZoneId;

public class OffsetDateTimeConverter {
    private final ZoneId zoneId;

    public OffsetDateTimeConverter(ZoneId zoneId) {
        this.zoneId = zoneId;
    }

    public OffsetDateTime fromTimestamp(Timestamp timestamp) {
        return timestamp == null ? null : OffsetDateTime.ofInstant(timestamp.toInstant(), zoneId);
    }
}
