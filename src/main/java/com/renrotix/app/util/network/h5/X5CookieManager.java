/*
 * Declares an empty class, X5CookieManager, with no fields or methods.
 */
package com.renrotix.app.util.network.h5;

public class X5CookieManager {}
