package com.calvabex.imanageschool.Model;

/**
 * One report card from ResultInfo1: ClassId of the outer entry, Id, Name and the
 * IsExamBased / IsMarksBased flags ("true" / "false") of its GenericReportCard.
 */
public class ReportCardModel {

    int id;
    int classId;
    String name;
    String isExamBased;
    String isMarksBased;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsExamBased() {
        return isExamBased;
    }

    public void setIsExamBased(String isExamBased) {
        this.isExamBased = isExamBased;
    }

    public String getIsMarksBased() {
        return isMarksBased;
    }

    public void setIsMarksBased(String isMarksBased) {
        this.isMarksBased = isMarksBased;
    }
}
