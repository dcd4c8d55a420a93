package net.sysaza.utilities.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * Maps documents to the {@link NwDataField} fields of annotated objects and back. Fields are read
 * superclass first, so a subclass field stored under the same key is applied after its parent's.
 */
public final class NwDataUtils {

  /**
   * Creates the object with its no-argument constructor, fills every field whose key the document
   * holds and then runs its {@link NwDataPostDeserialization} methods. An absent key leaves the
   * field as constructed, except a list of mapped objects, which becomes an empty list.
   */
  public static <T> T documentToObject(Class<T> type, Document document) throws NwSysDataUtilsException {
    try {
      Constructor<T> constructor = type.getDeclaredConstructor();
      // Lets private no-argument constructors be used as well.
      constructor.setAccessible(true);
      T object = constructor.newInstance();
      for (Field field : dataFields(type)) {
        String key = field.getAnnotation(NwDataField.class).key();
        if (document.containsKey(key)) {
          Object value = fromStored(field, document.get(key));
          // A null is skipped for a primitive field, which keeps its default, since setting null
          // there throws.
          if (value != null || !field.getType().isPrimitive()) {
            field.set(object, value);
          }
        } else if (mappedElementType(field) != null) {
          field.set(object, new ArrayList<>());
        }
      }
      // Post-deserialization methods run superclass first; within one class their order is
      // unspecified.
      for (Class<?> level : hierarchy(type)) {
        for (Method method : level.getDeclaredMethods()) {
          if (method.isAnnotationPresent(NwDataPostDeserialization.class)) {
            method.setAccessible(true);
            method.invoke(object);
          }
        }
      }
      return object;
    } catch (ReflectiveOperationException | RuntimeException ex) {
      throw new NwSysDataUtilsException(ex, true, NwSysDataUtilsException.ErrorCode.MAPPING_FAILED, type.getName());
    }
  }

  /**
   * Writes every non-null field under its key; mapped objects and lists of them become documents.
   */
  public static Document objectToDocument(Object object) throws NwSysDataUtilsException {
    Document document = new Document();
    for (Map.Entry<String, Object> entry : fieldValues(object).entrySet()) {
      // Null fields are left out, so reading the document back leaves them as constructed.
      if (entry.getValue() != null) {
        document.put(entry.getKey(), toStored(entry.getValue()));
      }
    }
    return document;
  }

  public static String getPersistenceTable(Class<?> type) {
    // Throws NullPointerException for a class with no NwDataEnabled on it or its superclasses.
    return annotation(type).table();
  }

  public static String getPersistenceUniqueKey(Class<?> type) {
    return annotation(type).uniqueKey();
  }

  /**
   * Equal when both are of the same class and hold equal values in every mapped field.
   */
  public static boolean equals(Object first, Object second) {
    if (first == second) {
      return true;
    }
    // Classes must match exactly, so a subclass instance never equals its parent; unannotated
    // fields are ignored.
    return first != null && second != null && first.getClass() == second.getClass()
        && fieldValues(first).equals(fieldValues(second));
  }

  public static int hashCode(Object object) {
    // Agrees with equals, as both use the same field values.
    return fieldValues(object).hashCode();
  }

  public static String toString(Object object) {
    // Example: Solution{SolutionFamilies=[A, B]}.
    return object.getClass().getSimpleName() + fieldValues(object);
  }

  private static Object fromStored(Field field, Object value) throws NwSysDataUtilsException {
    Class<?> type = field.getType();
    // Nulls and unknownType values pass through untouched.
    if (value == null || field.getAnnotation(NwDataField.class).unknownType()) {
      return value;
    } else if (List.class.isAssignableFrom(type)) {
      Class<?> elementType = mappedElementType(field);
      List<Object> list = new ArrayList<>();
      for (Object item : (List<?>) value) {
        // Elements of an unmapped type, such as strings, are kept as stored; mapped ones must be
        // documents.
        list.add(elementType == null ? item : documentToObject(elementType, (Document) item));
      }
      return list;
    } else if (isMapped(type)) {
      return documentToObject(type, (Document) value);
    } else if (type == boolean.class || type == Boolean.class) {
      // A stored string is parsed: "true" in any case gives true, anything else false.
      return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
    } else if (type == int.class || type == Integer.class) {
      // Numbers are truncated, 2.9 giving 2; a string must parse as an integer or mapping fails.
      return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
    } else if (type == String.class) {
      return value.toString();
    }
    // Any other type is set as stored; a mismatch fails when the field is set.
    return value;
  }

  private static Object toStored(Object value) throws NwSysDataUtilsException {
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      for (Object item : (List<?>) value) {
        list.add(toStored(item));
      }
      return list;
    }
    // Mapped objects become documents; other values are stored as they are.
    return value != null && isMapped(value.getClass()) ? objectToDocument(value) : value;
  }

  /**
   * The key and value of every mapped field, superclass first, so a subclass field with the same
   * key replaces its parent's.
   */
  private static Map<String, Object> fieldValues(Object object) {
    Map<String, Object> values = new LinkedHashMap<>();
    for (Field field : dataFields(object.getClass())) {
      try {
        values.put(field.getAnnotation(NwDataField.class).key(), field.get(object));
      } catch (IllegalAccessException ex) {
        throw new IllegalStateException(ex);
      }
    }
    return values;
  }

  private static List<Field> dataFields(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> level : hierarchy(type)) {
      for (Field field : level.getDeclaredFields()) {
        if (field.isAnnotationPresent(NwDataField.class)) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  private static List<Class<?>> hierarchy(Class<?> type) {
    List<Class<?>> levels = new ArrayList<>();
    for (Class<?> level = type; level != null; level = level.getSuperclass()) {
      // Inserting at the front puts Object first and the given class last.
      levels.add(0, level);
    }
    return levels;
  }

  private static Class<?> mappedElementType(Field field) {
    // A raw List field has no element type, so its items are kept as stored.
    if (List.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
      var argument = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
      // A wildcard or nested generic argument is not a Class, so it counts as unmapped.
      if (argument instanceof Class && isMapped((Class<?>) argument)) {
        return (Class<?>) argument;
      }
    }
    return null;
  }

  private static boolean isMapped(Class<?> type) {
    return annotation(type) != null;
  }

  private static NwDataEnabled annotation(Class<?> type) {
    // Superclasses are searched too, so a subclass of a mapped class is mapped with its table.
    for (Class<?> level = type; level != null; level = level.getSuperclass()) {
      if (level.isAnnotationPresent(NwDataEnabled.class)) {
        return level.getAnnotation(NwDataEnabled.class);
      }
    }
    return null;
  }

  private NwDataUtils() {
  }
}
