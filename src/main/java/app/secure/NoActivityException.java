package app.secure;

/**
 * Thrown when a call needs the host activity and none is attached.
 */
public class NoActivityException extends Exception {
}
