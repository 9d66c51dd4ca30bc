package com.pelridor.xchat_framework.coremanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a client method that CoreManager.notifyClients calls when the named client interface's
 * event of the same method name is sent. Callers name the interface as value or coreClientClass
 * (one class: Kotlin passes a single class only to a non-array attribute).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {
    Class<?> value() default Void.class;

    Class<?> coreClientClass() default Void.class;
}
