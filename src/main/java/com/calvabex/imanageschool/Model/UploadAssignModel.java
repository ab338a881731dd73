/*
 * Carries a body given at construction and a status code that stays null until set.
 */
package com.calvabex.imanageschool.Model;

public class UploadAssignModel {

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    String StatusCode;
    String Body;

    public UploadAssignModel(String body) {
        Body = body;
    }
}
