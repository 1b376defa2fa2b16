package com.sysafen.viewer.util;

/**
 * The EPUB view that Fragment_Recent keeps a field of; EPUB files open in FolioReader.
 */
public class EpubView {
}
