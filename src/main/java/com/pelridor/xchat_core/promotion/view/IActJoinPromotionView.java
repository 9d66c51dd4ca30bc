package com.pelridor.xchat_core.promotion.view;

/** The screen of the user's own promotions (it has no calls of its own). */
public interface IActJoinPromotionView {
}
