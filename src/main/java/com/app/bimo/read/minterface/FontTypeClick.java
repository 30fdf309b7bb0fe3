/*
 * Callback that receives the clicked FontTypeData entry.
 */
package com.app.bimo.read.minterface;

import com.app.bimo.db.FontTypeData;

public interface FontTypeClick {
    void onclick(FontTypeData fontTypeData);
}
