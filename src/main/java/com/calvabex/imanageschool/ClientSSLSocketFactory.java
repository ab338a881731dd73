/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvabex.imanageschool;

public class ClientSSLSocketFactory {}
