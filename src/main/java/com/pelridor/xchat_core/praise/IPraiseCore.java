package com.pelridor.xchat_core.praise;

/** Following (praising) users, kept by the server. */
public interface IPraiseCore {
    /** The signed-in user follows uid; IPraiseClient.onPraise / onPraiseFaith answer. */
    void praise(long uid);

    /** The signed-in user stops following uid; onCanceledPraise / onCanceledPraiseFaith answer. */
    void cancelPraise(long uid, boolean isAnnouncement);

    /** Asks whether uid follows likedUid; IPraiseClient.onIsLiked answers. */
    void isPraised(long uid, long likedUid);

    /** Whether the signed-in user follows uid, as last heard from the server. */
    boolean checkIsPraised(long uid);
}
