package com.cydabex.api.uml;

/**
 * Instance attribute with primitive integer value.
 */
public final class UmlInteger implements PrimitiveType {

  /**
   * Integer value.
   */
  private final Integer value;

  /**
   * Public constructor.
   * @param val Integer value
   */
  public UmlInteger(final Integer val) {
    this.value = val;
  }

  @Override
  public String uml() {
    // A null value throws here. Example: 42 renders as "42" with the quotes included.
    return String.format("\"%s\"", this.value.toString());
  }
}
