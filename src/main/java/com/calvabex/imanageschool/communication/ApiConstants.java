/*
 * Holds endpoint paths as compile-time constants so Retrofit annotations can use them.
 */
package com.calvabex.imanageschool.communication;

public class ApiConstants {
    static final String feedback ="StudentHomeWorkFeedBack";
}
