/*
 * Collects one subject result entry: exam type, obtained and total marks, a float percentage, the
 * report card id and name, the term work name, and the list of ResultDetailModel rows. It has
 * setters only, so code outside the Model package can write these values but has no way to read
 * them back.
 */
package com.calvabex.imanageschool.Model;

import java.util.ArrayList;

/**
 * One entry of SubjectResultDetails (StudentSubjectResultViewModels) with its detail rows.
 */
public class ResultCardModel {

    int examType;
    int obtainMarks;
    float percentage;
    String reportCardID;
    String termWorkName;
    String reportCrad;
    int totalMarks;
    ArrayList<ResultDetailModel> resultDetailist;

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setObtainMarks(int obtainMarks) {
        this.obtainMarks = obtainMarks;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setReportCardID(String reportCardID) {
        this.reportCardID = reportCardID;
    }

    public void setTermWorkName(String termWorkName) {
        this.termWorkName = termWorkName;
    }

    public void setReportCrad(String reportCrad) {
        this.reportCrad = reportCrad;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setResultDetailist(ArrayList<ResultDetailModel> resultDetailist) {
        this.resultDetailist = resultDetailist;
    }
}
