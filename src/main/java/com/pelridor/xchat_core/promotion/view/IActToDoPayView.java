package com.pelridor.xchat_core.promotion.view;

/** The to-pay page (it has no calls of its own). */
public interface IActToDoPayView {
}
