/*
 * Holds one subject with its teacher: an int id, a gender id, the subject and teacher names, and
 * two image strings. Only the subject name, the teacher name and TeacherImageString can be read
 * back. The id, the gender id and TeacherImage have setters only.
 */
package com.calvabex.imanageschool.Model;

/**
 * One subject with its teacher. TeacherImageString holds the teacher's photo as Base64, or "".
 */
public class TeacherAndSubjectModel {

    int Id;
    String GenderId;
    String SubjectName;
    String TeacherName;
    String TeacherImage;
    String TeacherImageString;

    public void setId(int id) {
        Id = id;
    }

    public void setGenderId(String genderId) {
        GenderId = genderId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public void setTeacherImage(String teacherImage) {
        TeacherImage = teacherImage;
    }

    public String getTeacherImageString() {
        return TeacherImageString;
    }

    public void setTeacherImageString(String teacherImageString) {
        TeacherImageString = teacherImageString;
    }
}
