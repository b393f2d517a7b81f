/*
 * Declares an empty helper class with no fields or methods.
 */
package com.jalmeno.coza.helpers;

public class MultiAsyncClient {
}
