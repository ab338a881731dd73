/*
 * Carries one homework's details between screens. It is Serializable so a Bundle can hold it, and
 * MySubmissions and CommentsFragment read it back under "assignment". Its fields are filled
 * through setters. The class, subject and teacher ids, the date and the class name have setters
 * but no getters.
 */
package com.calvabex.imanageschool.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One homework as StudentsHomeWorkInfo lists it.
 */
public class AssignmentModel implements Serializable {

    /**
     * The homework id. The submissions and comments screens put it into their request URLs as
     * homeworkId and send it as a string with each new comment.
     */
    private int Id;
    private int classid;
    private int subjectId;
    private int teacherId;
    private String date;
    private String title;
    private String className;
    private String subjectName;
    private String chapter;
    private String topic;
    private String dueDate;
    private String assignedHomeWork;
    private String comments;
    private String url;
    private String teacherName;
    /**
     * These three flags are read through getSeen, getExpired and getSubmitFeedBack, with a get
     * prefix rather than is.
     */
    private boolean seen;
    private boolean expired;
    private String youtube;
    private boolean submitFeedBack;
    /**
     * setFilePath keeps the list it is given, not a copy, so later changes to that list show here.
     * ArrayList and String are both serializable, so the list goes into a Bundle along with the
     * model.
     */
    private ArrayList<String> filePath;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getAssignedHomeWork() {
        return assignedHomeWork;
    }

    public void setAssignedHomeWork(String assignedHomeWork) {
        this.assignedHomeWork = assignedHomeWork;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public boolean getSubmitFeedBack() {
        return submitFeedBack;
    }

    public void setSubmitFeedBack(boolean submitFeedBack) {
        this.submitFeedBack = submitFeedBack;
    }

    public ArrayList<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(ArrayList<String> filePath) {
        this.filePath = filePath;
    }
}
