/*
 * Pairs the comment text of one homework feedback with the files picked for it as filepicker
 * MediaFile objects; the constructor sets both once and keeps the list by reference.
 */
package com.calvabex.imanageschool.Model;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

/**
 * The comment and the picked files of one homework feedback.
 */
public class AssignmentFeedbckModel {

    private String comments;
    private ArrayList<MediaFile> files;

    public AssignmentFeedbckModel(String comments, ArrayList<MediaFile> files) {
        this.comments = comments;
        this.files = files;
    }

    public String getComments() {
        return comments;
    }

    public ArrayList<MediaFile> getFiles() {
        return files;
    }
}
