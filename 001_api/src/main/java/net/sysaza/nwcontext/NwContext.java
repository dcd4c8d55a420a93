package net.sysaza.nwcontext;

import net.sysaza.context.NwBasicContext;

/**
 * The context the services work with inside, made from the caller's {@link NwBasicContext}.
 */
public class NwContext extends NwBasicContext {

  private NwContext(NwBasicContext basicContext) {
    super(basicContext.getLifecycle(), basicContext.getTenantData(), basicContext.getZoneData());
  }

  public static NwContext getNwContext(NwBasicContext basicContext) {
    // An NwContext is returned as is; any other context is copied into a new one.
    return basicContext instanceof NwContext ? (NwContext) basicContext : new NwContext(basicContext);
  }
}
