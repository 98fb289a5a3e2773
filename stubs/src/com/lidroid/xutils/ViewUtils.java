// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** Fills @ViewInject fields with views found by id; for an activity, first sets its @ContentView. */
public class ViewUtils {

    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectFields(activity, activity, null);
    }

    /** For fragments and view holders: the views are looked up under root. */
    public static void inject(Object handler, View root) {
        injectFields(handler, null, root);
    }

    /** Walks the handler's own classes, stopping at the framework (android.*, java.*). */
    private static void injectFields(Object handler, Activity activity, View root) {
        for (Class<?> c = handler.getClass(); !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = activity != null ? activity.findViewById(viewInject.value())
                            : root.findViewById(viewInject.value());
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
