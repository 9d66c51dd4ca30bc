package com.pelridor.xchat_core.gift;

public class GiftCoreImpl implements IGiftCore {
}
