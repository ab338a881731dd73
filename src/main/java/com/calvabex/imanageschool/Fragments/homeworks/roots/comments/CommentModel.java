/*
 * Holds one comment's writer name, text and date as strings, set once in the constructor and only
 * read afterwards; CommentsFragment builds one per entry of the HomeworkComments answer.
 */
package com.calvabex.imanageschool.Fragments.homeworks.roots.comments;

/**
 * One comment on a homework, as HomeworkComments lists it.
 */
public class CommentModel {

    private String fullName;
    private String comment;
    private String date;

    public CommentModel(String fullName, String comment, String date) {
        this.fullName = fullName;
        this.comment = comment;
        this.date = date;
    }

    public String getFullName() {
        return fullName;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }
}
