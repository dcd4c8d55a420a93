package net.sysaza.utilities.exceptions;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sysaza.utilities.NwConstants;

/**
 * Checked platform exception whose message is the entry of its error code in the code's resource
 * bundle, formatted with the arguments.
 */
public class NwException extends Exception {
  private final ErrorCodeBase errorCode;
  private final String[] args;
  private final boolean displayCausedBy;

  public NwException(ErrorCodeBase errorCode, String... args) {
    this((Throwable) null, false, errorCode, args);
  }

  public NwException(Throwable cause, ErrorCodeBase errorCode, String... args) {
    this(cause, false, errorCode, args);
  }

  public NwException(Throwable cause, boolean displayCausedBy, ErrorCodeBase errorCode, String... args) {
    super(cause);
    this.errorCode = errorCode;
    // The array is kept as passed, not copied, so a caller that changes it later changes the
    // message.
    this.args = args;
    this.displayCausedBy = displayCausedBy;
  }

  public String getTranslatedMessage(Locale locale) {
    // The cause is named in the text only when displayCausedBy was set; getCause returns it either
    // way.
    return translate(locale, errorCode, args, displayCausedBy ? getCause() : null);
  }

  @Override
  public String getMessage() {
    return getTranslatedMessage(NwConstants.DEFAULT_LOCALE);
  }

  /**
   * The one formatting routine of the checked and the runtime exceptions. A cause, when given, is
   * named after the message.
   */
  static String translate(Locale locale, ErrorCodeBase errorCode, String[] args, Throwable cause) {
    // ResourceBundle throws MissingResourceException when the bundle or the key is absent, so
    // getMessage itself can throw.
    String pattern = ResourceBundle.getBundle(errorCode.getErrorType(), locale).getString(errorCode.getResourceBundleKey());
    // MessageFormat fills {0}, {1} from args in order: "Table {0}" with "Customer" gives "Table
    // Customer". A placeholder with no argument stays as written, and a single quote in the
    // pattern starts quoted text.
    String message = MessageFormat.format(pattern, (Object[]) args);
    // For example, "The metadata store could not be read." with a cause whose message is "lost"
    // gives "... read. Caused by: lost". Tests cut the message at " Caused by".
    return cause == null ? message : message + " Caused by: " + cause.getMessage();
  }
}
