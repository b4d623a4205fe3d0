// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.io.Serializable;

/** A date; month is 1..12. */
public class DateEntity implements Serializable {
    private int year;
    private int month;
    private int day;

    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** yyyymmdd, for comparing dates. */
    public long toNumber() {
        return year * 10000L + month * 100L + day;
    }
}
