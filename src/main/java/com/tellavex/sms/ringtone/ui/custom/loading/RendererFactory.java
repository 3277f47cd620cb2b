/*
 * Maps renderer type numbers to Renderer classes and builds an instance by reflection, through a
 * constructor that takes a single Context. Types 0 and 1 are registered in the static block;
 * LoadingView passes the number it reads from its attribute.
 */
package com.tellavex.sms.ringtone.ui.custom.loading;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class RendererFactory {
    private static final SparseArray<Class<? extends Renderer>> renderers;

    static {
        renderers = new SparseArray<>();
        renderers.put(0, TripleArcRenderer.class);
        renderers.put(1, RingRenderer.class);
    }

    /**
     * 根据类型生成Renderer
     *
     * @param context context
     * @param type    渲染器类型
     */
    public static Renderer create(Context context, int type)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {

        // Looks up the class registered for this type number in the table filled by the static
        // block.
        Class<? extends Renderer> clazz = renderers.get(type);

        Constructor<?>[] constructors = clazz.getDeclaredConstructors();

        for (Constructor<?> constructor : constructors) {
            Class<?>[] params = constructor.getParameterTypes();
            // Only a constructor with exactly one Context parameter qualifies; both registered
            // renderers declare one.
            if (params != null && params.length == 1 && params[0].equals(Context.class)) {
                constructor.setAccessible(true);
                return (Renderer) constructor.newInstance(context);
            }
        }

        // Reached only when the class declares no such constructor.
        throw new InstantiationException();
    }
}
