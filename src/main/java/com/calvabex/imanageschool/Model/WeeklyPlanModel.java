package com.calvabex.imanageschool.Model;

/**
 * One weekly plan or study guide: its title and date range, with the week id (weekly plans) or
 * the study guide id (exam guide) that its page and its Read mark use.
 */
public class WeeklyPlanModel {

    int Id;
    String WeekId;
    String StudyGuideId;
    String Title;
    String StartDate;
    String EndDate;

    public void setId(int id) {
        Id = id;
    }

    public String getWeekId() {
        return WeekId;
    }

    public void setWeekId(String weekId) {
        WeekId = weekId;
    }

    public String getStudyGuideId() {
        return StudyGuideId;
    }

    public void setStudyGuideId(String studyGuideId) {
        StudyGuideId = studyGuideId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
