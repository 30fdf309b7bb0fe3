package com.valrera.reader.model;

import android.graphics.Canvas;

/**
 * Draws the app's own content over a page.
 */
public interface ViewDrawInterface {

    /**
     * @param chapterPos index of the page's chapter
     * @param pageHeight bottom edge of the page's text area
     */
    void drawContent(Canvas canvas, int chapterPos, int pageHeight);
}
