/*
 * No-argument callback that a caller invokes to report a click.
 */
package com.app.bimo.user.minterface;

public interface DownLoadEditClick {
    void onClick();
}
