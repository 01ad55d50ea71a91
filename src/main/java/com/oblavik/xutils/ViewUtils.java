package com.oblavik.xutils;

import android.view.View;

import com.oblavik.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the @ViewInject fields of an object with views found by id in a view tree.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Every non-static field of handler's class (and its superclasses) annotated with ViewInject
     * is set to view.findViewById(id). A field whose id is not in the tree is set to null.
     */
    public static void inject(Object handler, View view) {
        Class<?> type = handler.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View found = view.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot inject " + field, e);
                }
            }
            type = type.getSuperclass();
        }
    }
}
