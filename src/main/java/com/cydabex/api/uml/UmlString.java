package com.cydabex.api.uml;

/**
 * Instance attribute with primitive string value.
 */
public final class UmlString implements PrimitiveType {

  /**
   * String value.
   */
  private final String value;

  /**
   * Public constructor.
   * @param val String value
   */
  public UmlString(final String val) {
    this.value = val;
  }

  /**
   * Get UML.
   * @return UML.
   */
  @Override
  public String uml() {
    // Double quotes become single quotes so a value cannot close its own quoting; "a\"b" renders
    // as "a'b".
    return String.format("\"%s\"", this.value.replaceAll("\"", "'"));
  }
}
