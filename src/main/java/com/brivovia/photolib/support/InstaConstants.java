/*
 * Declares an empty constants class with no fields or methods.
 */
package com.brivovia.photolib.support;

public class InstaConstants {
}
