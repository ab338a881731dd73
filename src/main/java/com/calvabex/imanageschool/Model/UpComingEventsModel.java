/*
 * Holds one upcoming event as plain mutable fields, each read and written through its own getter
 * and setter; start and end are kept as unparsed strings.
 */
package com.calvabex.imanageschool.Model;

public class UpComingEventsModel {

    String ClassName;
String End;
String Start;
String Title;
String Url;
/**
 * Primitive, so an unset id reads as 0 rather than null, unlike the string fields.
 */
int id;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    }
