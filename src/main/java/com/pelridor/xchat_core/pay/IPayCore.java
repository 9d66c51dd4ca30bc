package com.pelridor.xchat_core.pay;

public interface IPayCore {
}
