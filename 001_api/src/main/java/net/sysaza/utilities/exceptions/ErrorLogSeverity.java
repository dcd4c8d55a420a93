/*
 * Levels at which an error code is logged; INFO is the sole one.
 */
package net.sysaza.utilities.exceptions;

public enum ErrorLogSeverity {
  INFO
}
