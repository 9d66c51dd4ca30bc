/*
 * Each method answers one IPraiseCore request. PraiseCoreImpl calls them by method-name string
 * with positional arguments, so renaming a method or reordering its parameters breaks dispatch
 * silently.
 */
package com.pelridor.xchat_core.praise;

/** Events of IPraiseCore (CoreManager.notifyClients). */
public interface IPraiseClient {
    void onPraise(long likedUid);

    void onPraiseFaith(String error);

    void onCanceledPraise(long likedUid, boolean isAnnouncement);

    void onCanceledPraiseFaith(String error);

    void onIsLiked(boolean isLiked, long likedUid);

    void onIsLikedFail(String error);
}
