package com.pelridor.xchat_core.pay;

public class PayCoreImpl implements IPayCore {
}
