package com.calvabex.imanageschool.Common;

import android.content.Context;

import com.calvabex.imanageschool.Model.SchoolInfoModel;
import com.calvabex.imanageschool.R;

/**
 * The school's settings kept in SharedPreferences. The API address defaults to the string
 * resource base_api_url.
 */
public class PersistUser {
    public static final String PREFS = "school_info";
    public static final String BASE_API_URL = "base_api_url";

    public static SchoolInfoModel getSchoolinfo(Context context) {
        return new SchoolInfoModel(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(BASE_API_URL, context.getString(R.string.base_api_url)));
    }
}
