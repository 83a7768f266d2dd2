// Stand-in for the servlet API exception, written from the project's callers (only a throws clause names it).
package javax.servlet;

public class ServletException extends Exception {

    /**
     * Only the message form exists here, while the servlet API can also take a root cause.
     */
    public ServletException(String message) {
        super(message);
    }
}
