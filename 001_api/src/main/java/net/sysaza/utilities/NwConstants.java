/*
 * Holds the shared default locale, English, in a class that cannot be instantiated.
 */
package net.sysaza.utilities;

import java.util.Locale;

public final class NwConstants {
  public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

  private NwConstants() {
  }
}
