/*
 * Carries an ErrorCode whose string is the resource-bundle key for the message. The constructors
 * pass the code, the message arguments and an optional cause to NwSysException unchanged.
 */
package net.sysaza.applications.impl.appservice;

import net.sysaza.utilities.exceptions.ErrorCodeBase;
import net.sysaza.utilities.exceptions.ErrorLogSeverity;
import net.sysaza.utilities.exceptions.sys.NwSysException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class NwSysAppServiceException extends NwSysException {

	public enum ErrorCode implements ErrorCodeBase {

        // Layout Application related error messages
        BASE_APP_NOT_FOUND("BaseAppNotFound"),
        LAYOUT_APP_TYPE_DOES_NOT_MATCH_BASE("LayoutAppTypeDoesNotMatchBase"),
        LAYOUT_TABLE_DOES_NOT_MATCH_BASE("LayoutAppTableDoesNotMatchBase"),
        BASE_APP_CANNOT_BE_EXTENSION_APP("BaseAppCannotBeExtensionApp"),
        BASE_APP_CANNOT_BE_LAYOUT_APP("BaseAppCannotBeLayoutApp"),
        LAYOUT_CANNOT_BE_EXTENSION("LayoutCannotBeExtension"),
        INVALID_APPLICATION_TYPE("InvalidApplicationType");

        private String value;
        private ErrorLogSeverity errorLogSeverity;

        ErrorCode(@NonNull final String value) {
            this.value = value;
        }

        @Override
        public @NonNull String getResourceBundleKey() {
            return value;
        }

        /**
         * A constant with no severity of its own falls back to the class-level errorLogSeverity,
         * reached through NwSysAppServiceException.
         */
        @Override
        public @Nullable ErrorLogSeverity getErrorLogSeverity() {
            return errorLogSeverity == null ? NwSysAppServiceException.errorLogSeverity : errorLogSeverity;
        }

        /**
         * For these constants, getDeclaringClass gives ErrorCode, and ErrorCode's declaring class
         * is NwSysAppServiceException. Every code therefore reports the type
         * "nwsysappserviceexception".
         */
        @Override
        public @NonNull String getErrorType() {
            return this.getDeclaringClass().getDeclaringClass().getSimpleName().toLowerCase();
        }
    }

    /**
     * args are the values the throw site supplies, such as the base name and layout name passed
     * with BASE_APP_NOT_FOUND.
     */
    public NwSysAppServiceException(final ErrorCode errorCode, @Nullable final String... args) {
        super(errorCode, args);
    }

    public NwSysAppServiceException(@NonNull final Throwable cause, final ErrorCode errorCode, @Nullable final String... args) {
        super(cause, errorCode, args);
    }

    /**
     * displayCausedBy is passed through as given; what it changes is decided in NwSysException.
     */
    public NwSysAppServiceException(@NonNull final Throwable cause, final boolean displayCausedBy, final ErrorCode errorCode, @Nullable final String... args) {
        super(cause, displayCausedBy, errorCode, args);
    }

}
