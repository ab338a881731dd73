/*
 * Holds one marks row: a component name, a time string, and two int marks, total and obtained. The
 * time has a setter but no getter, and both marks are 0 until set.
 */
package com.calvabex.imanageschool.Model;

/**
 * One marks row (ResultDetail entry): component name, time, total and obtained marks.
 */
public class ResultDetailModel {

    String name;
    String time;
    int totalMarks;
    int marksObtained;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public int getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(int marksObtained) {
        this.marksObtained = marksObtained;
    }
}
