/*
 * Declares an empty adapter type with no fields or methods.
 */
package com.calvabex.imanageschool.Adapters;

public class AssignmentAdapter {
}
