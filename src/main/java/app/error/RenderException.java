/*
 * Unchecked exception carrying either a message or a wrapped cause, so callers need not declare
 * it.
 */
package app.error;

public class RenderException extends RuntimeException {
  public RenderException(String message) {
    super(message);
  }

  public RenderException(Throwable cause) {
    super(cause);
  }

}
