/*
 * Holds one page of a promotion's comments, each a CommentListDTO with the author's uid, nick,
 * avatar and gender plus the comment text and time. commentList is null when the server sends
 * none.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;
import java.util.List;

/** One page of a promotion's comments, newest first. */
public class PromotionDetailCommentBean implements Serializable {
    private List<CommentListDTO> commentList;

    public List<CommentListDTO> getCommentList() {
        return commentList;
    }

    public static class CommentListDTO implements Serializable {
        private long uid;
        private String nick;
        private String avatar;
        private int gender;
        private String comment;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String createTime;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
