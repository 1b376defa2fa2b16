/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanlatia.convert.other;

class AsyncHttpResponseHandler {
}
