/*
 * Finds a presenter class named on a screen class or one of its superclasses and instantiates it
 * by reflection. create asks find, which climbs the class chain and asks findDeclared of each
 * class. findDeclared matches annotations by simple name, so every same-named annotation type in
 * any package counts, and it reads whichever attributes that type declares.
 */
package com.pelridor.erban.libcommon.base.factory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Creates the presenter that a screen names with any of the presenter annotations
 * (CreatePresenter, PresenterBinding), whichever attribute (value, presenter, presenterClass)
 * carries it.
 */
public final class PresenterFactory {
    private static final String[] ATTRIBUTES = {"value", "presenter", "presenterClass"};

    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <P> P create(Class<?> screen) {
        Class<?> presenterClass = find(screen);
        // When no annotation is found, the caller gets null instead of an exception.
        if (presenterClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the reflective failure is
            // rethrown as IllegalStateException.
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create presenter " + presenterClass.getName(), e);
        }
    }

    /** The screen's own annotation wins over one it inherits from a superclass. */
    private static Class<?> find(Class<?> screen) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Class<?> found = findDeclared(c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Class<?> findDeclared(Class<?> screen) {
        for (Annotation annotation : screen.getDeclaredAnnotations()) {
            String name = annotation.annotationType().getSimpleName();
            if (!name.equals("CreatePresenter") && !name.equals("PresenterBinding")) {
                continue;
            }
            for (String attribute : ATTRIBUTES) {
                Object value;
                try {
                    Method method = annotation.annotationType().getMethod(attribute);
                    value = method.invoke(annotation);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                if (value instanceof Class && value != Void.class) {
                    return (Class<?>) value;
                }
                if (value instanceof Class[] && ((Class[]) value).length > 0) {
                    return ((Class[]) value)[0];
                }
            }
        }
        return null;
    }
}
