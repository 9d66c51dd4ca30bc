package com.pelridor.xchat_core.im.message;

public interface IIMMessageCore {
}
