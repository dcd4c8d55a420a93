package net.sysaza.utilities.exceptions.sys;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;

/**
 * Error raised by the document mapper and the metadata store.
 */
public class NwSysDataUtilsException extends NwSysException {

  public enum ErrorCode implements ErrorCodeBase {
    /**
     * The argument is the class that could not be mapped.
     */
    MAPPING_FAILED("MappingFailed"),
    /**
     * The arguments are the table, then the name of the record.
     */
    RECORD_NOT_FOUND("RecordNotFound"),
    /**
     * The argument is the table that was queried.
     */
    QUERY_FAILED("QueryFailed");

    private final String value;

    ErrorCode(String value) {
      this.value = value;
    }

    @Override
    public String getResourceBundleKey() {
      // This value must match a key in the bundle that getErrorType names.
      return value;
    }

    @Override
    public ErrorLogSeverity getErrorLogSeverity() {
      // Every code here logs at the severity inherited from NwSysException.
      return NwSysDataUtilsException.errorLogSeverity;
    }

    @Override
    public String getErrorType() {
      // The enum's declaring class is this exception, so the bundle is "nwsysdatautilsexception".
      // Renaming the class, or moving the enum out of it, changes which bundle is read.
      return getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
    }
  }

  public NwSysDataUtilsException(ErrorCode errorCode, String... args) {
    super(errorCode, args);
  }

  public NwSysDataUtilsException(Throwable cause, boolean displayCausedBy, ErrorCode errorCode, String... args) {
    super(cause, displayCausedBy, errorCode, args);
  }
}
