package com.veldatro.autowtap.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Cross-version KeyBinding factory.
 *
 * Tries the constructor taking a String category first; if it does not exist at runtime,
 * finds the constructor taking a category object by reflection and builds that category
 * from the given identifier.
 */
public final class KeyBindingCompat {

    private KeyBindingCompat() {
    }

    /**
     * Only a missing constructor at link time (NoSuchMethodError) falls through to the reflective
     * path; any other error propagates. Each path ignores the category argument meant for the
     * other.
     */
    public static class_304 create(String translationKey, int keyCode, String legacyCategory, class_2960 categoryId) {
        try {
            // Old constructor with a String category.
            return new class_304(translationKey, class_3675.class_307.field_1668, keyCode, legacyCategory);
        } catch (NoSuchMethodError legacyConstructorMissing) {
            // Newer constructor with a category object.
            return createModern(translationKey, keyCode, categoryId);
        }
    }

    private static class_304 createModern(String translationKey, int keyCode, class_2960 categoryId) {
        try {
            // Find the new constructor at runtime by its shape, without naming the
            // category type in source.
            Constructor<?> target = null;
            for (Constructor<?> c : class_304.class.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                // The match is by parameter shape only. The first declared constructor that fits
                // wins, and reflection does not specify declaration order.
                if (p.length == 4
                        && p[0] == String.class
                        && p[1] == class_3675.class_307.class
                        && p[2] == int.class
                        && p[3] != String.class) { // distinguish from the old String-category ctor
                    target = c;
                    break;
                }
            }
            if (target == null) {
                throw new IllegalStateException("No compatible KeyBinding constructor found");
            }

            Class<?> categoryClass = target.getParameterTypes()[3];
            Object category = null;

            // Prefer a public static factory taking an identifier, if present.
            for (Method m : categoryClass.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers())
                        && Modifier.isPublic(m.getModifiers())
                        && m.getParameterCount() == 1
                        && m.getParameterTypes()[0] == class_2960.class
                        && m.getReturnType() == categoryClass) {
                    category = m.invoke(null, categoryId);
                    break;
                }
            }

            // Otherwise construct it directly.
            if (category == null) {
                // A private constructor is opened with setAccessible before use.
                for (Constructor<?> c : categoryClass.getDeclaredConstructors()) {
                    if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == class_2960.class) {
                        c.setAccessible(true);
                        category = c.newInstance(categoryId);
                        break;
                    }
                }
            }

            // Last resort: reuse a static category instance declared in the category class.
            if (category == null) {
                // This fallback does not use categoryId; it takes the first static field whose
                // type is the category type.
                for (Field f : categoryClass.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == categoryClass) {
                        f.setAccessible(true);
                        category = f.get(null);
                        break;
                    }
                }
            }

            if (category == null) {
                throw new IllegalStateException("Could not create a KeyBinding category");
            }

            target.setAccessible(true);
            return (class_304) target.newInstance(translationKey, class_3675.class_307.field_1668, keyCode, category);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create KeyBinding on this Minecraft version", e);
        }
    }
}
