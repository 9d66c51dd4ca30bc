/*
 * Auction core implementation of IAuctionCore; holds no state or methods.
 */
package com.pelridor.xchat_core.room.auction;

public class AuctionCoreImpl implements IAuctionCore {
}
