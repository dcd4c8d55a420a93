package net.sysaza.utilities.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to the document key it is stored under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NwDataField {
  /**
   * A subclass field with the same key overrides its parent's in documents read or written.
   */
  String key();

  NwDataFieldType type() default NwDataFieldType.TEXT;

  boolean required() default false;

  /**
   * The value is taken as it is stored, without conversion.
   */
  boolean unknownType() default false;
}
