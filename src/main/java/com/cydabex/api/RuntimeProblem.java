/*
 * Unchecked exception that callers get only through the static make factories, because every
 * constructor is private; message variants format their text with String.format.
 */
package com.cydabex.api;

public final class RuntimeProblem extends RuntimeException {

  private RuntimeProblem(String message) {
    super(message);
  }

  private RuntimeProblem(Throwable cause) {
    super(cause);
  }

  private RuntimeProblem(String message, Throwable cause) {
    super(message, cause);
  }

  public static RuntimeProblem make(String message, Object... args) {
    return new RuntimeProblem(String.format(message, args));
  }

  public static RuntimeProblem make(Throwable cause) {
    return new RuntimeProblem(cause);
  }

  /**
   * The formatted text is kept as the message and the cause is kept separately: make(e, "load %s",
   * "x") gives message "load x" with cause e.
   */
  public static RuntimeProblem make(Throwable cause, String message, Object... args) {
    return new RuntimeProblem(String.format(message, args), cause);
  }

}
