/*
 * Hands out one shared CameraSelectorSpec held in a nested holder class, which the JVM initializes
 * only when getInstance first touches it; getCleanInstance passes that same object through reset
 * before returning it.
 */
package com.dalvedor.android.biz.widget.camera;

public final class CameraSelectorSpec {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        // Lazily created single shared instance
        private static final class InstanceHolder {
            public static final InstanceHolder INSTANCE = new InstanceHolder();
            private static final CameraSelectorSpec instance = new CameraSelectorSpec();

            public final CameraSelectorSpec getInstance() {
                return instance;
            }
        }

        private Companion() {
        }

        public final CameraSelectorSpec getInstance() {
            return InstanceHolder.INSTANCE.getInstance();
        }

        /**
         * Returns the very object getInstance returns, not a new one, so resetting it here also
         * resets it for every other holder of the reference.
         */
        public final CameraSelectorSpec getCleanInstance() {
            CameraSelectorSpec selectorSpec = getInstance();
            selectorSpec.reset();
            return selectorSpec;
        }
    }

    private final void reset() {
    }
}
