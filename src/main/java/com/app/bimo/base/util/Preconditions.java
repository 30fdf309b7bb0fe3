/*
 * An argument check that returns the reference when it is non-null. Otherwise it throws
 * NullPointerException with a message that String.format builds from the template and arguments.
 */
package com.app.bimo.base.util;

public final class Preconditions {

    private Preconditions() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            // The message is formatted only on failure, so passing arguments costs nothing on the
            // normal path.
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }
}
