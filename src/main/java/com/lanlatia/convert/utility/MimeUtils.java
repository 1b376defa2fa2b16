/*
 * Holds one fixed set of extensions per document kind, each lower-case and without a dot.
 */
package com.lanlatia.convert.utility;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The file extensions of each kind of document that the lists show.
 */
public class MimeUtils {
    /**
     * A LinkedHashSet iterates in the listed order. Because entries carry no dot, an extension
     * taken from a path as ".pdf" must lose its dot before a contains check.
     */
    public static final Set<String> pdfMineTypesSet = new LinkedHashSet<>(Arrays.asList("pdf"));
    public static final Set<String> wordMineTypesSet = new LinkedHashSet<>(Arrays.asList("doc", "docx"));
    public static final Set<String> excelMimeTypesSet = new LinkedHashSet<>(Arrays.asList("xls", "xlsx"));
    public static final Set<String> powerPointMineTypesSet = new LinkedHashSet<>(Arrays.asList("ppt", "pptx"));
    public static final Set<String> imageMineTypesSet = new LinkedHashSet<>(Arrays.asList("jpg", "jpeg", "png"));
}
