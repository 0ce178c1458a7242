// Stand-in for xUtils3 (org.xutils, not served by any registry here): what x.view() returns.
// Reads @ContentView, @ViewInject and @Event by reflection, on the class and its superclasses.
package org.xutils.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A concrete class here, whereas xUtils3 declares ViewInjector as an interface; this stub offers
 * only inject(Activity) and the fragment form, not inject(View) or inject(Object, View).
 */
public final class ViewInjector {

    /** Sets the activity's @ContentView layout, then fills its fields and listeners. */
    public void inject(Activity activity) {
        ContentView content = contentView(activity.getClass());
        if (content != null) {
            activity.setContentView(content.value());
        }
        injectViews(activity, activity.getWindow().getDecorView());
    }

    /** For a fragment's onCreateView: inflates its @ContentView layout and fills it from there. */
    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView content = contentView(fragment.getClass());
        if (content == null) {
            return null;
        }
        View root = inflater.inflate(content.value(), container, false);
        injectViews(fragment, root);
        return root;
    }

    private static ContentView contentView(Class<?> type) {
        for (Class<?> c = type; isOwn(c); c = c.getSuperclass()) {
            ContentView content = c.getAnnotation(ContentView.class);
            if (content != null) {
                return content;
            }
        }
        return null;
    }

    private static void injectViews(Object handler, View root) {
        for (Class<?> c = handler.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    throw new IllegalStateException("no view for @ViewInject " + c.getName() + "." + field.getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                Object listener = listener(event.type(), handler, method);
                for (int id : event.value()) {
                    View view = root.findViewById(id);
                    if (view == null) {
                        throw new IllegalStateException("no view for @Event " + c.getName() + "." + method.getName());
                    }
                    setListener(view, event.type(), listener);
                }
            }
        }
    }

    /** Framework classes (android.*, androidx.*, java.*) carry none of these annotations. */
    private static boolean isOwn(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java."));
    }

    /** A listener of that interface whose every method calls the annotated method. */
    private static Object listener(Class<?> type, final Object handler, final Method target) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "listener for " + target;
                    }
                }
                Object[] callArgs = target.getParameterTypes().length == 0 ? new Object[0] : args;
                Object result;
                try {
                    result = target.invoke(handler, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Class<?> returns = method.getReturnType();
                if (returns == boolean.class) {
                    return result instanceof Boolean ? result : Boolean.FALSE;
                }
                return returns == void.class ? null : result;
            }
        });
    }

    /** Calls the view's set + simple type name (for example setOnClickListener). */
    private static void setListener(View view, Class<?> type, Object listener) {
        try {
            Method setter = view.getClass().getMethod("set" + type.getSimpleName(), type);
            setter.invoke(view, listener);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("cannot set " + type.getName() + " on " + view, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
