/*
 * Defines the unchecked exception that the application loader throws, with an enum of error codes
 * that supply a resource bundle key, a log severity and an error type string to the
 * NwRuntimeException base.
 */
package net.sysaza.applications.impl.metadata.applications;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class NwSysAppLoaderRuntimeException extends NwRuntimeException {
  /**
   * Default severity returned for every code whose own severity field is null.
   */
  protected final static ErrorLogSeverity errorLogSeverity = ErrorLogSeverity.INFO;

  public enum ErrorCode implements ErrorCodeBase {
    MISSING_TABLE("MissingTable"),
    BDM_BUILD_FAILED("BdmBuildFailed"),
    INVALID_TABLE_TYPE("InvalidTableType"),
    INVALID_JOIN_APP_TYPE("InvalidJoinAppType"),
    CANNOT_FETCH_DATA_ITEM("CannotFetchDataItem"),
    CANNOT_PREP_FIELD_DATA("CannotPrepFieldData"),
    MISSING_COLUMN("MissingColumn"),
    NO_SEARCH_FIELD_DEFINED("NoSearchFieldDefined"),
    NESTED_LOOKUP_LIMIT_EXCEEDED("NestedLookupLimitExceeded"),
    TABLE_LOOKUP_NOT_ALLOWED("TableLookupNotAllowed"),
    ;

    private String value;
    /**
     * The enum constructor leaves this null, so getErrorLogSeverity falls back to the class-wide
     * INFO severity.
     */
    private ErrorLogSeverity errorLogSeverity;

    ErrorCode(@NonNull String value) {
      this.value = value;
    }

    @Override
    public @NonNull
    String getResourceBundleKey() {
      return this.value;
    }

    @Override
    public @Nullable
    ErrorLogSeverity getErrorLogSeverity() {
      return errorLogSeverity == null ? NwSysAppLoaderRuntimeException.errorLogSeverity
          : errorLogSeverity;
    }

    @Override
    public @NonNull
    String getErrorType() {
      // Walks from the constant to the ErrorCode enum and then to its enclosing exception class,
      // so every code yields the lowercased simple name nwsysapploaderruntimeexception.
      return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
    }
  }

  public NwSysAppLoaderRuntimeException(ErrorCode errorCode, @Nullable String... args) {
    super(errorCode, args);
  }

  public NwSysAppLoaderRuntimeException(@NonNull Throwable cause, ErrorCode errorCode, @Nullable String... args) {
    super(cause, errorCode, args);
  }

  public NwSysAppLoaderRuntimeException(@NonNull Throwable cause, boolean displayCausedBy,
      ErrorCode errorCode, @Nullable String... args) {
    super(cause, displayCausedBy, errorCode, args);
  }
}
