package com.valrera.reader.page;

import java.util.List;

/**
 * One laid-out page of a chapter: its title lines come first, then its text lines. A line that
 * ends a paragraph ends with '\n'.
 */
class TxtPage {
    final int position;
    final int titleLines;
    final List<String> lines;

    TxtPage(int position, int titleLines, List<String> lines) {
        this.position = position;
        this.titleLines = titleLines;
        this.lines = lines;
    }
}
