/*
 * Defines the exception for application definition errors, with an ErrorCode enum whose constants
 * carry ADE- resource bundle keys. Both constructors forward the code and optional message
 * arguments, and optionally a cause, to NwSysException.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.sys.NwSysException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class NwSysAppDefinitionException extends NwSysException {

    /**
     * This is the severity used by every code, because ErrorCode falls back to it whenever a
     * constant's own severity is null.
     */
    protected static final ErrorLogSeverity errorLogSeverity = ErrorLogSeverity.INFO;

    public enum ErrorCode implements ErrorCodeBase {

        INVALID_LOADING_OF_EXT_APP("ADE-00000"),
        INVALID_LOADING_OF_BASE_APP("ADE-00001"),
        TOO_MANY_EXT_LIST_FIELDS_WITH_LARGE_BASE_APP("ADE-00003"),
        TOO_MANY_EXT_LIST_FIELDS("ADE-00004"),
        EMPTY_EXT_APP_NAME("ADE-00005");


        private String value;
        /**
         * No constructor assigns this per-constant severity, so it stays null and
         * getErrorLogSeverity returns the class-level INFO.
         */
        private ErrorLogSeverity errorLogSeverity;

        ErrorCode(final @NonNull String value) {
            this.value = value;
        }

        @Override
        public @NonNull String getResourceBundleKey() {
            return value;
        }
        @Override
        public @Nullable ErrorLogSeverity getErrorLogSeverity() {
            return errorLogSeverity == null ? NwSysAppDefinitionException.errorLogSeverity : errorLogSeverity;
        }
        @Override
        public @NonNull String getErrorType() {
            // The enum's declaring class is NwSysAppDefinitionException, so every code reports the
            // error type "nwsysappdefinitionexception".
            return getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
        }
    }

    public NwSysAppDefinitionException(ErrorCode errorCode, @Nullable String... args) {
        super(errorCode, args);
    }


    /**
     * The cause comes first so it cannot be mistaken for one of the trailing varargs.
     */
    public NwSysAppDefinitionException(final @NonNull Throwable cause, ErrorCode errorCode, @Nullable String... args) {
        super(cause, errorCode, args);
    }
}
