package com.pelridor.xchat_core.pay.bean;

/** The wallet after exchanging diamonds for gold. */
public class ExchangeAwardInfo extends WalletInfo {
}
