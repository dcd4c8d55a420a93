package net.sysaza.utilities.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that {@link NwDataUtils} maps to and from documents, with the table and unique key
 * it is stored under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NwDataEnabled {
  /**
   * Empty by default; getPersistenceTable then returns an empty name.
   */
  String table() default "";

  String uniqueKey() default "";
}
