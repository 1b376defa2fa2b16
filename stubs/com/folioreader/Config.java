/*
 * Stand-in for the FolioReader EPUB reader (not served here): its reading settings.
 */
package com.folioreader;

public class Config {
    private AllowedDirection allowedDirection = AllowedDirection.ONLY_VERTICAL;

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        this.allowedDirection = allowedDirection;
        return this;
    }

    public enum AllowedDirection {
        ONLY_VERTICAL, ONLY_HORIZONTAL, VERTICAL_AND_HORIZONTAL
    }
}
