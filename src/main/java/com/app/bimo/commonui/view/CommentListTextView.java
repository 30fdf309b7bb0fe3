/*
 * Renders a list of CommentInfo entries as clickable text, one line per entry. setData builds a
 * single SpannableStringBuilder, and append wraps each piece in a ClickableSpan with that piece's
 * colour and no underline. Name, target-name and content pieces call the matching listener method
 * with the line index and entry; the separator piece has no action and reports onOtherClick.
 * Colours and the separator text are read when setData runs, so they must be set before it.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Replies under a comment, one line each: "name 回复 toName：content" (or "name：content" without a
 * target). Names and contents are clickable and reported to the listener with the line's position.
 */
public class CommentListTextView extends AppCompatTextView {
    /**
     * Unset colours stay 0, which as ARGB is fully transparent text.
     */
    private int nameColor, commentColor, talkColor;
    /**
     * The default separator between name and target name. setTalkStr replaces it for later setData
     * calls.
     */
    private String talkStr = " 回复 ";
    private onCommentListener listener;

    public CommentListTextView(Context context) {
        super(context);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxlines(int maxlines) {
        setMaxLines(maxlines);
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setCommentColor(int commentColor) {
        this.commentColor = commentColor;
    }

    public void setTalkStr(String talkStr) {
        this.talkStr = talkStr;
    }

    public void setTalkColor(int talkColor) {
        this.talkColor = talkColor;
    }

    public void setonCommentListener(onCommentListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentInfo> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CommentInfo info = list.get(i);
            // The newline goes only between entries, so the text has no trailing blank line.
            if (i > 0) {
                builder.append("\n");
            }
            // Captured per line so that each click reports its own position.
            final int position = i;
            append(builder, info.nickname, nameColor, () -> {
                if (listener != null) listener.onNickNameClick(position, info);
            });
            // A null or empty target gives the shorter "name：content" form with no separator.
            if (!TextUtils.isEmpty(info.toNickname)) {
                append(builder, talkStr, talkColor, null);
                append(builder, info.toNickname, nameColor, () -> {
                    if (listener != null) listener.onToNickNameClick(position, info);
                });
            }
            // The content span includes the full-width colon, so tapping the colon counts as a
            // content click.
            append(builder, "：" + info.content, commentColor, () -> {
                if (listener != null) listener.onCommentItemClick(position, info);
            });
        }
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    private void append(SpannableStringBuilder builder, String text, int color, Runnable click) {
        int start = builder.length();
        // A null piece adds nothing and leaves an empty span.
        builder.append(text == null ? "" : text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards out of this span, so each piece
        // keeps its own colour and click.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (click != null) {
                    click.run();
                } else if (listener != null) {
                    listener.onOtherClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link colour and underline so each piece shows its own
                // colour.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class CommentInfo {
        /**
         * commentid and id are not shown in the text. They are reachable through the getters of
         * the entry passed to the listener.
         */
        private final String commentid, id, nickname, content, toNickname;

        public CommentInfo(String commentid, String id, String nickname, String content, String toNickname) {
            this.commentid = commentid;
            this.id = id;
            this.nickname = nickname;
            this.content = content;
            this.toNickname = toNickname;
        }

        public String getCommentid() {
            return commentid;
        }

        public String getID() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public interface onCommentListener {
        void onNickNameClick(int position, CommentInfo info);

        void onToNickNameClick(int position, CommentInfo info);

        void onCommentItemClick(int position, CommentInfo info);

        void onOtherClick();
    }
}
