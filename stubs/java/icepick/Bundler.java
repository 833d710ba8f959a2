/* Stand-in for the icepick library (not served by any registry here): writes and reads one value
   of a @State field that has no built-in Bundle type. */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
