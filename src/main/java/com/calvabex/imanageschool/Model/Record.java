package com.calvabex.imanageschool.Model;

/**
 * One recording of a past class: its date and the link that plays it.
 */
public class Record {
    private String Date;
    private String Url;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
