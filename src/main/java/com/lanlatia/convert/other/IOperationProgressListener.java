/*
 * Declares a single callback method that takes one string argument.
 */
package com.lanlatia.convert.other;

public interface IOperationProgressListener {
	public void onFileChanged(String str);

}
