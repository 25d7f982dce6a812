package com.cydabex.api.uml;

/**
 * Each value renders itself as a quoted token placed after "name:" in a slot.
 */
public interface PrimitiveType {

  /**
   * Get UML.
   * @return UML.
   */
  String uml();
}
