package net.sysaza.utilities.exceptions;

/**
 * An error code: the bundle its message is in, the key of the message and how it is logged.
 */
public interface ErrorCodeBase {
  /**
   * The key of the message inside the bundle that getErrorType names; it must exist there.
   */
  String getResourceBundleKey();

  ErrorLogSeverity getErrorLogSeverity();

  /**
   * The name of the resource bundle that holds the message.
   */
  String getErrorType();
}
