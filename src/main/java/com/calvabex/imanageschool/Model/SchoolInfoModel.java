package com.calvabex.imanageschool.Model;

/**
 * The school's API address, ending in "api/".
 */
public class SchoolInfoModel {
    String BaseApiUrl;

    public SchoolInfoModel(String baseApiUrl) {
        BaseApiUrl = baseApiUrl;
    }

    public String getBaseApiUrl() {
        return BaseApiUrl;
    }
}
