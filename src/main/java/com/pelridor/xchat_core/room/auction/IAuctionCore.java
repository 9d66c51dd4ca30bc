/*
 * Auction core contract for rooms; it declares no members at all.
 */
package com.pelridor.xchat_core.room.auction;

public interface IAuctionCore {
}
