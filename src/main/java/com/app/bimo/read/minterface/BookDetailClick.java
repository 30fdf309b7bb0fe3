/*
 * Callbacks from a book detail comment list: a click on one comment entry, a request to load more
 * for a comment, and a like.
 */
package com.app.bimo.read.minterface;

import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public interface BookDetailClick {
    void onClick(CommentData itemData, CommentListTextView.CommentInfo item);

    void loadMore(CommentData itemData);

    void like(CommentData itemData);
}
