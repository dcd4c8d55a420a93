package net.sysaza.utilities;

import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * Server log, over java.util.logging; messages are built only when their level is logged.
 */
public final class NwServerLogger {
  /**
   * All messages go to the net.sysaza logger, so its configured level filters them.
   */
  private static final Logger LOGGER = Logger.getLogger("net.sysaza");

  public static void warning(Supplier<String> message) {
    LOGGER.warning(message);
  }

  public static void info(Supplier<String> message) {
    LOGGER.info(message);
  }

  private NwServerLogger() {
  }
}
