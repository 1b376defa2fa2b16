/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behaviour.
 */
package com.lanlatia.convert.other;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
