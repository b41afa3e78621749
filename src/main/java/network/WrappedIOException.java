/*
 * Unchecked wrapper that carries an IOException through code that cannot throw checked exceptions.
 */
package network;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
  public final IOException cause;
  /**
   * Starts as the wrapped exception but can be replaced, unlike the final cause.
   */
  public IOException reportedError;

  public WrappedIOException(IOException delegate) {
    super(delegate);
    this.cause = delegate;
    this.reportedError = delegate;
  }
}
