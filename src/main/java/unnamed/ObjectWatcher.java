/*
 * Offers one shared INSTANCE through a private constructor; both watch overloads return without
 * acting.
 */
package unnamed;

/**
 * No-op watcher: watches nothing.
 *
 */
public final class ObjectWatcher {
  public static final ObjectWatcher INSTANCE     = new ObjectWatcher();

  private ObjectWatcher() {
  }

  public void watch(Object watchedObject) {
  }

  public void watch(Object watchedObject, String description) {
  }
}
