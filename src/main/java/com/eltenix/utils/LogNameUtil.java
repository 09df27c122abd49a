package com.eltenix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Maps the public static int constants of a class to their names and back, for logging.
 */
public class LogNameUtil {

    /**
     * The name of the first constant holding value, or fallback when none does.
     */
    public static String getName(int value, Class<?> cls, String fallback) {
        // getFields lists public fields only, in no specified order. When two constants share a
        // value, the name returned is whichever comes first in that order.
        for (Field field : cls.getFields()) {
            try {
                if (isIntConstant(field) && field.getInt(null) == value) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An inaccessible field is skipped and the search goes on.
                e.printStackTrace();
            }
        }
        return fallback;
    }

    /**
     * Returns the values of all public static int fields. Duplicate values are kept, and a class
     * without any gives an empty list.
     */
    public static ArrayList<Integer> getFields(Class<?> cls) {
        ArrayList<Integer> values = new ArrayList<Integer>();
        for (Field field : cls.getFields()) {
            try {
                if (isIntConstant(field)) {
                    values.add(field.getInt(null));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * The value of the constant called name, or fallback when there is none.
     */
    public static int getValue(Class<?> cls, String name, int fallback) {
        try {
            // An unknown name throws NoSuchFieldException; it is caught below and fallback is
            // returned.
            Field field = cls.getField(name);
            if (isIntConstant(field)) {
                return field.getInt(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }

    private static boolean isIntConstant(Field field) {
        int modifiers = field.getModifiers();
        // Final is not checked, so any public static int field counts.
        return Modifier.isStatic(modifiers) && field.getType() == int.class;
    }
}
