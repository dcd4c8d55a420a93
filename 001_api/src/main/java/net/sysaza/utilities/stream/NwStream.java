package net.sysaza.utilities.stream;

import java.util.List;

import net.sysaza.utilities.exceptions.NwException;

/**
 * A list walked by an action that may throw {@link NwException}; the first exception stops the walk.
 */
public final class NwStream<T> {
  private final List<T> items;

  private NwStream(List<T> items) {
    // The list is not copied, so changes made to it before forEach runs are seen by the walk.
    this.items = items;
  }

  public static <T> NwStream<T> of(List<T> items) {
    return new NwStream<>(items);
  }

  public void forEach(NwConsumer<? super T> action) throws NwException {
    for (T item : items) {
      action.accept(item);
    }
  }

  @FunctionalInterface
  public interface NwConsumer<T> {
    /**
     * Unlike java.util.function.Consumer, the action may throw the checked NwException.
     */
    void accept(T item) throws NwException;
  }
}
