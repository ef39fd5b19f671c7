package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * No-op stand-in: installs nothing and always returns the shared watcher.
 *
 */
public final class LeakDetector {
  /**
   * Throws even when reached through reflection, so no instance ever exists.
   */
  private LeakDetector() {
    throw new AssertionError();
  }

  public static boolean isInAnalyzerProcess(Context context) {
    return false;
  }

  public static ObjectWatcher install(Application application) {
    return ObjectWatcher.INSTANCE;
  }
}
