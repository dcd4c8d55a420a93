package net.sysaza.utilities.exceptions.sys;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwException;

/**
 * Base of the system exceptions; codes without a severity of their own log at this one.
 */
public class NwSysException extends NwException {
  /**
   * Codes of subclasses return this value from getErrorLogSeverity. Being static, it is the same
   * for every instance.
   */
  protected static final ErrorLogSeverity errorLogSeverity = ErrorLogSeverity.INFO;

  public NwSysException(ErrorCodeBase errorCode, String... args) {
    super(errorCode, args);
  }

  public NwSysException(Throwable cause, ErrorCodeBase errorCode, String... args) {
    super(cause, errorCode, args);
  }

  public NwSysException(Throwable cause, boolean displayCausedBy, ErrorCodeBase errorCode, String... args) {
    super(cause, displayCausedBy, errorCode, args);
  }
}
