// Stand-in for the command executor's disk IO benchmark step (type, size, latency, IOPS).
package com.veldevel.ocp.executor.model.ob;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IoBenchStair {
    /** 0 read, 1 write */
    private Long ioType;
    private long ioSizeByte;
    private double ioRtUs;
    private double ioPs;

    /** e.g. "(read:16K:120us:1000)", the form IoBenchStairConverter reads back. */
    public String toIoCalibrationInfo() {
        return "(" + (Long.valueOf(0L).equals(ioType) ? "read" : "write") + ":" + ioSizeByte / 1024 + "K:"
                + number(ioRtUs) + "us:" + number(ioPs) + ")";
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
