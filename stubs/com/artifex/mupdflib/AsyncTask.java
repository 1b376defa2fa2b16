/*
 * Stand-in for the MuPDF library's copy of AsyncTask: hands everything on to the platform's.
 */
package com.artifex.mupdflib;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
