package com.pelridor.xchat_core.promotion.view;

/** The pay / sign-up success page (it has no calls of its own). */
public interface IActPaySuccessView {
}
