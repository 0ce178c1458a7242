/*
 * Declares a class with no fields or methods of its own.
 */
package com.renrotix.app.util;

public class CardUtils {
}
