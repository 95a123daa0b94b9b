/*
 * Single sentinel object, compared by identity, that means "no value yet"; the private constructor
 * keeps it unique.
 */
package app.core.util;

import org.jetbrains.annotations.NotNull;

public final class UninitializedValue {

        @NotNull
        public final static UninitializedValue UNINITIALIZED = new UninitializedValue();

        private UninitializedValue() {
        }

}
