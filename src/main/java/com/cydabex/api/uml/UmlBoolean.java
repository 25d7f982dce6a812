package com.cydabex.api.uml;

/**
 * Instance attribute with primitive boolean value.
 */
public final class UmlBoolean implements PrimitiveType {

  /**
   * BOOL value.
   */
  private final Boolean value;

  /**
   * Public constructor.
   * @param val Boolean value
   */
  public UmlBoolean(final Boolean val) {
    this.value = val;
  }

  /**
   * Get UML.
   * @return UML.
   */
  @Override
  public String uml() {
    final String uml;
    // Unboxing a null value throws NullPointerException; any non-null value yields "TRUE" or
    // "FALSE", quoted.
    if (this.value) {
      uml = "\"TRUE\"";
    } else {
      uml = "\"FALSE\"";
    }
    return uml;
  }
}
