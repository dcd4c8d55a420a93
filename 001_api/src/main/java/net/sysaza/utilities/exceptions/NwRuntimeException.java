/*
 * Carries an error code and its message arguments in an unchecked exception. The message is
 * rebuilt on every getMessage call, in the default locale, through NwException.translate, so
 * checked and unchecked exceptions format identically.
 */
package net.sysaza.utilities.exceptions;

import java.util.Locale;

import net.sysaza.utilities.NwConstants;

/**
 * Unchecked counterpart of {@link NwException}, with the same message rules.
 */
public class NwRuntimeException extends RuntimeException {
  private final ErrorCodeBase errorCode;
  private final String[] args;
  private final boolean displayCausedBy;

  public NwRuntimeException(ErrorCodeBase errorCode, String... args) {
    this((Throwable) null, false, errorCode, args);
  }

  public NwRuntimeException(Throwable cause, ErrorCodeBase errorCode, String... args) {
    this(cause, false, errorCode, args);
  }

  /**
   * The cause always reaches the superclass. displayCausedBy only decides whether the cause's
   * message is appended to the translated text.
   */
  public NwRuntimeException(Throwable cause, boolean displayCausedBy, ErrorCodeBase errorCode, String... args) {
    super(cause);
    this.errorCode = errorCode;
    this.args = args;
    this.displayCausedBy = displayCausedBy;
  }

  public String getTranslatedMessage(Locale locale) {
    // When displayCausedBy is false, a null cause is passed, so the text stays only the formatted
    // bundle entry even if a cause exists.
    return NwException.translate(locale, errorCode, args, displayCausedBy ? getCause() : null);
  }

  @Override
  public String getMessage() {
    return getTranslatedMessage(NwConstants.DEFAULT_LOCALE);
  }
}
