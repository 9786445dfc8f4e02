/*
 * Declares an empty utility class with no fields or methods.
 */
package com.brivovia.photolib.support;

public class HelperUtils {
}
