/*
 * Holds six unread counts, one each for results, weekly plans, study exam guides, lesson plans,
 * coming events and homeworks. Each int is 0 until its setter runs. The lesson plan count has a
 * setter but no getter.
 */
package com.calvabex.imanageschool.Model;

/**
 * Unread counts of the signed-in student, as RemainigCount answers them.
 */
public class BadgetModel {
    /**
     * The fields are package-private, so code in the Model package can read them directly as well
     * as through the accessors.
     */
    int ResultCount;
    int WeeklyPlanCount;
    int StudyExamGuideCount;
    int LessonPlanCount;
    int ComingEventsCount;
    int HomeWorkCount;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int resultCount) {
        ResultCount = resultCount;
    }

    public int getWeeklyPlanCount() {
        return WeeklyPlanCount;
    }

    public void setWeeklyPlanCount(int weeklyPlanCount) {
        WeeklyPlanCount = weeklyPlanCount;
    }

    public int getStudyExamGuideCount() {
        return StudyExamGuideCount;
    }

    public void setStudyExamGuideCount(int studyExamGuideCount) {
        StudyExamGuideCount = studyExamGuideCount;
    }

    public void setLessonPlanCount(int lessonPlanCount) {
        LessonPlanCount = lessonPlanCount;
    }

    public int getComingEventsCount() {
        return ComingEventsCount;
    }

    public void setComingEventsCount(int comingEventsCount) {
        ComingEventsCount = comingEventsCount;
    }

    public int getHomeWorkCount() {
        return HomeWorkCount;
    }

    public void setHomeWorkCount(int homeWorkCount) {
        HomeWorkCount = homeWorkCount;
    }
}
