// Stand-in for the seamless utility library (a Cling dependency), written from the project's callers.
package org.seamless.util;

public class Exceptions {

    /**
     * Follows the cause chain to the innermost throwable.
     */
    public static Throwable unwrap(Throwable throwable) {
        // Null gives null here, while seamless throws.
        Throwable cause = throwable;
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
