package com.valrera.reader.page;

/**
 * How a page turn is shown.
 */
public enum PageMode {
    /**
     * The page jumps straight to the next one.
     */
    NONE,
    /**
     * The turned page slides over the other one.
     */
    COVER
}
