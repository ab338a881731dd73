package com.calvabex.imanageschool.Model;

import java.util.ArrayList;

/**
 * A subject with past classes: teacher, subject, teacher photo (Base64 or empty) and the
 * recordings of its classes.
 */
public class ClassSubjectModel {
    private String TeacherName;
    private String SubjectName;
    private String Img;
    private ArrayList<Record> Records = new ArrayList<>();

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public ArrayList<Record> getRecords() {
        return Records;
    }
}
