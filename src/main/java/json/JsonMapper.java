package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Reads JSON text into plain Java objects and writes them back, field by field: each
 * non-static, non-transient field is one JSON member of the same name. Lists, sets, maps,
 * arrays, enums, dates and nested objects are followed.
 */
public class JsonMapper {

    /**
     * Pattern for Date fields; null writes and reads dates as epoch milliseconds.
     */
    public String datePattern;

    @SuppressWarnings("unchecked")
    public <T> T fromJson(Class<T> type, String json) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            return (T) readValue(value, type);
        } catch (JSONException | ClassCastException e) {
            throw new ConverterException("Cannot read " + type.getName() + " from JSON", e);
        }
    }

    public String toJson(Object value) {
        Object json = writeValue(value);
        if (json == null) {
            return "null";
        }
        if (json instanceof String) {
            return JSONObject.quote((String) json);
        }
        return json.toString();
    }

    // ------------------------------------------------------------------ reading

    private Object readValue(Object json, Type type) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return defaultFor(type);
        }
        Class<?> raw = rawType(type);
        if (raw == Object.class) {
            return plain(json);
        }
        if (raw == String.class) {
            return json.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return toNumber(json).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return toNumber(json).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return toNumber(json).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return toNumber(json).floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            return toNumber(json).shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return toNumber(json).byteValue();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.parseBoolean(json.toString());
        }
        if (raw == char.class || raw == Character.class) {
            String s = json.toString();
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(json.toString())) {
                    return constant;
                }
            }
            return null;
        }
        if (Date.class.isAssignableFrom(raw)) {
            if (json instanceof Number) {
                return new Date(((Number) json).longValue());
            }
            try {
                return new SimpleDateFormat(datePattern == null ? "yyyy-MM-dd HH:mm:ss" : datePattern,
                        Locale.US).parse(json.toString());
            } catch (ParseException e) {
                throw new ConverterException("Bad date " + json, e);
            }
        }
        if (raw.isArray()) {
            JSONArray array = (JSONArray) json;
            Type itemType = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Object result = Array.newInstance(raw.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, readValue(array.opt(i), itemType));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) json;
            Type itemType = typeArgument(type, 0);
            Collection<Object> result = Set.class.isAssignableFrom(raw)
                    && (raw.isInterface() || Modifier.isAbstract(raw.getModifiers()))
                    ? new HashSet<>() : newCollection(raw);
            for (int i = 0; i < array.length(); i++) {
                result.add(readValue(array.opt(i), itemType));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) json;
            Type valueType = typeArgument(type, 1);
            Type keyType = typeArgument(type, 0);
            Map<Object, Object> result = newMap(raw);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(readValue(key, keyType), readValue(object.opt(key), valueType));
            }
            return result;
        }
        if (!(json instanceof JSONObject)) {
            throw new ConverterException("Expected an object for " + raw.getName() + " but got " + json);
        }
        JSONObject object = (JSONObject) json;
        Object instance = newInstance(raw);
        for (Field field : fields(raw)) {
            if (!object.has(field.getName())) {
                continue;
            }
            try {
                field.set(instance, readValue(object.opt(field.getName()), field.getGenericType()));
            } catch (IllegalAccessException e) {
                throw new ConverterException("Cannot set " + field, e);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            try {
                return (Collection<Object>) raw.getDeclaredConstructor().newInstance();
            } catch (Exception ignored) {
            }
        }
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> raw) {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            try {
                return (Map<Object, Object>) raw.getDeclaredConstructor().newInstance();
            } catch (Exception ignored) {
            }
        }
        return SortedMap.class.isAssignableFrom(raw) ? new TreeMap<>() : new LinkedHashMap<>();
    }

    private static Number toNumber(Object json) {
        if (json instanceof Number) {
            return (Number) json;
        }
        String s = json.toString().trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                throw new ConverterException("Not a number: " + s, e2);
            }
        }
    }

    private static Object defaultFor(Type type) {
        Class<?> raw = rawType(type);
        if (!raw.isPrimitive()) {
            return null;
        }
        if (raw == boolean.class) {
            return false;
        }
        if (raw == char.class) {
            return '\0';
        }
        if (raw == long.class) {
            return 0L;
        }
        if (raw == double.class) {
            return 0d;
        }
        if (raw == float.class) {
            return 0f;
        }
        if (raw == short.class) {
            return (short) 0;
        }
        if (raw == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static Object newInstance(Class<?> raw) {
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, raw);
            } catch (Exception e2) {
                throw new ConverterException("Cannot create " + raw.getName(), e2);
            }
        } catch (Exception e) {
            throw new ConverterException("Cannot create " + raw.getName(), e);
        }
    }

    private static List<Field> fields(Class<?> raw) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    // ------------------------------------------------------------------ writing

    private Object writeValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Date) {
            if (datePattern == null) {
                return ((Date) value).getTime();
            }
            return new SimpleDateFormat(datePattern, Locale.US).format((Date) value);
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        try {
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    array.put(orNull(writeValue(Array.get(value, i))));
                }
                return array;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(orNull(writeValue(item)));
                }
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object item = writeValue(entry.getValue());
                    if (item != null) {
                        object.put(String.valueOf(entry.getKey()), item);
                    }
                }
                return object;
            }
            JSONObject object = new JSONObject();
            for (Field field : fields(value.getClass())) {
                Object item = writeValue(field.get(value));
                // Like Gson, null fields are left out.
                if (item != null) {
                    object.put(field.getName(), item);
                }
            }
            return object;
        } catch (JSONException | IllegalAccessException e) {
            throw new ConverterException("Cannot write " + value.getClass().getName(), e);
        }
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
