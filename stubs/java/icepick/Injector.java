/* Stand-in for the icepick library (not served by any registry here): the base of the generated
   $$Icepick classes and the helper they read and write the state bundle with. */
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    /** Generated classes override these; the base saves and restores nothing. */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Keys are the field names prefixed with baseKey; fields with a bundler go through it. */
    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        private String key(String key) {
            return baseKey + key;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(key(key));
        }

        public void putInt(Bundle state, String key, int x) {
            state.putInt(key(key), x);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(key(key));
        }

        public void putLong(Bundle state, String key, long x) {
            state.putLong(key(key), x);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(key(key));
        }

        public void putBoolean(Bundle state, String key, boolean x) {
            state.putBoolean(key(key), x);
        }

        public String getString(Bundle state, String key) {
            return state.getString(key(key));
        }

        public void putString(Bundle state, String key, String x) {
            state.putString(key(key), x);
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String key) {
            return (T) state.getSerializable(key(key));
        }

        public void putSerializable(Bundle state, String key, Serializable x) {
            state.putSerializable(key(key), x);
        }

        @SuppressWarnings("unchecked")
        public <T> T getWithBundler(Bundle state, String key) {
            return ((Bundler<T>) bundlers.get(key)).get(key(key), state);
        }

        @SuppressWarnings("unchecked")
        public <T> void putWithBundler(Bundle state, String key, T x) {
            ((Bundler<T>) bundlers.get(key)).put(key(key), x, state);
        }
    }
}
