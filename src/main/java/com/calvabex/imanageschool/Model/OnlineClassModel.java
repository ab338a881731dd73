package com.calvabex.imanageschool.Model;

/**
 * One online class of the student: teacher, subject, teacher photo (Base64 or empty) and the
 * link that joins the class.
 */
public class OnlineClassModel {
    private String TeacherName;
    private String SubjectName;
    private String Img;
    private String Url;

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

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
