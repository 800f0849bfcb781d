package com.torberel.luatvietnam.objects.locals;

import java.io.Serializable;

/**
 * A named date range; both dates are dd-MM-yyyy text and an empty DateFrom means no lower bound.
 */
public class TimeObject implements Serializable {
    private String name;
    private String dateFrom;
    private String dateTo;

    public TimeObject(String name, String dateFrom, String dateTo) {
        this.name = name;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    public String getName() {
        return name;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }
}
