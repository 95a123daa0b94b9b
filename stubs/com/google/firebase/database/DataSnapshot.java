// Stand-in for Firebase Realtime Database's DataSnapshot, written for this project (not the real
// SDK): the value found at one path of the in-memory tree when it was read.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** A String, Boolean, Long or Double, a Map<String, Object> for a node with children, or null. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** One snapshot a child in key order, as the real database gives them by default; none for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        java.util.List<DataSnapshot> children = new java.util.ArrayList<>();
        if (value instanceof Map) {
            // TreeMap orders keys as plain strings, so "10" comes before "9"; the real database
            // puts keys that parse as 32-bit integers first, in numeric order.
            for (Map.Entry<?, ?> child : new java.util.TreeMap<>((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** path may hold several keys split by '/'. */
    public boolean hasChild(String path) {
        Object node = value;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            }
        }
        return node != null;
    }

    /**
     * null for an absent node. A node with children fills a new valueType through its no-argument
     * constructor: each child goes to the public setter whose name, less "set" and with its leading
     * capitals lowered, is the child's key (setn for "n", setVideoId for "videoId"), or else to the
     * public field of that name. @Exclude on the setter, its getter or the field leaves it out; a
     * child with no place is skipped.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || !(value instanceof Map) || valueType.isInstance(value)) {
            return valueType.cast(getValue());
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                setProperty(bean, (String) child.getKey(), FirebaseDatabase.copy(child.getValue()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // The real SDK reports mapping failures such as a missing no-argument constructor with
            // DatabaseException instead.
            throw new IllegalArgumentException("Can't fill " + valueType.getName() + " from " + key, e);
        }
    }

    private static void setProperty(Object bean, String property, Object childValue) throws ReflectiveOperationException {
        Class<?> type = bean.getClass();
        for (Method setter : type.getMethods()) {
            String name = setter.getName();
            if (name.startsWith("set") && setter.getParameterCount() == 1 && !Modifier.isStatic(setter.getModifiers())
                    && propertyName(name.substring(3)).equals(property)) {
                if (!setter.isAnnotationPresent(Exclude.class) && !getterExcluded(type, name.substring(3))) {
                    setter.invoke(bean, checked(childValue, setter.getParameterTypes()[0], property));
                }
                return;
            }
        }
        for (Field field : type.getFields()) {
            if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) {
                if (!field.isAnnotationPresent(Exclude.class)) {
                    field.set(bean, checked(childValue, field.getType(), property));
                }
                return;
            }
        }
    }

    private static boolean getterExcluded(Class<?> type, String suffix) {
        try {
            return type.getMethod("get" + suffix).isAnnotationPresent(Exclude.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static String propertyName(String suffix) {
        int capitals = 0;
        while (capitals < suffix.length() && Character.isUpperCase(suffix.charAt(capitals))) {
            capitals++;
        }
        return suffix.substring(0, capitals).toLowerCase(Locale.ROOT) + suffix.substring(capitals);
    }

    private static Object checked(Object childValue, Class<?> type, String property) {
        // A Long child set into an int or Integer property throws here, where the real mapper
        // converts numbers between types.
        if (childValue != null && !type.isInstance(childValue)) {
            throw new IllegalArgumentException("Can't put a " + childValue.getClass().getSimpleName()
                    + " into " + type.getSimpleName() + " property " + property);
        }
        return childValue;
    }
}
