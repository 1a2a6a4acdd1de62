/*
 * Keeps one process-wide SelectorSpec. Reaching it through Companion creates it inside a nested
 * holder, whose static initializer runs on first use. getCleanInstance calls reset on that shared
 * object before returning it, so every caller gets the same object.
 */
package com.dalvedor.android.biz.business.customer.contacts;

public final class SelectorSpec {

    public static final Companion companion = new Companion();


    private void reset() {
    }

    public static final class Companion {
        public final SelectorSpec getInstance() {
            return InstanceHolder.INSTANCE.getInstance();
        }

        /**
         * Returns the shared instance after resetting it.
         */
        public final SelectorSpec getCleanInstance() {
            // This is the same object getInstance returns, not a new copy.
            SelectorSpec spec = this.getInstance();
            spec.reset();
            return spec;
        }

        private Companion() {
        }

        private static final class InstanceHolder {
            public static final InstanceHolder INSTANCE;
            private static final SelectorSpec specInstance;

            public final SelectorSpec getInstance() {
                return specInstance;
            }

            static {
                // Runs once, when InstanceHolder is first touched, which the JVM makes
                // thread-safe.
                InstanceHolder holder = new InstanceHolder();
                INSTANCE = holder;
                specInstance = new SelectorSpec();
            }
        }
    }
}
