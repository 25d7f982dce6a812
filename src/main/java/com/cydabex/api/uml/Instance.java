package com.cydabex.api.uml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object instance.
 */
public final class Instance {

  /**
   * Object name.
   */
  private final String type;

  /**
   * Attributes.
   */
  private final Map<String, PrimitiveType> attributes = new HashMap<>();

  /**
   * Associations.
   */
  private final Map<String, List<Instance>> associations = new HashMap<>();

  /**
   * Constructor.
   * @param type Object type
   */
  protected Instance(final String type) {
    this.type = type;
  }

  /**
   * Add attribute.
   * @param name Name
   * @param value Value
   * @return This
   */
  public Instance add(final String name, final PrimitiveType value) {
    // Attribute names must be unique per instance; a repeat throws rather than overwriting the
    // first value.
    if (this.attributes.containsKey(name)) {
      throw new IllegalArgumentException(
          String.format("Duplicate attribute \"%s\"", name)
      );
    }
    this.attributes.put(name, value);
    return this;
  }

  /**
   * Add string attribute.
   * @param name Name
   * @param value String value
   * @return This
   */
  public Instance add(final String name, final String value) {
    this.add(name, new UmlString(value));
    return this;
  }

  /**
   * Add bool attribute.
   * @param name Name
   * @param value Boolean value
   * @return This
   */
  public Instance add(final String name, final Boolean value) {
    this.add(name, new UmlBoolean(value));
    return this;
  }

  /**
   * Add integer attribute.
   * @param name Name
   * @param value Integer value
   * @return This
   */
  public Instance add(final String name, final Integer value) {
    this.add(name, new UmlInteger(value));
    return this;
  }

  /**
   * Add association.
   * @param name Name
   * @param value Object reference.
   * @return This
   */
  public Instance add(final String name, final Instance value) {
    // Associations, unlike attributes, allow repeats: each call appends, so one name can point to
    // many instances.
    if (!this.associations.containsKey(name)) {
      this.associations.put(name, new ArrayList<>());
    }
    this.associations.get(name).add(value);
    return this;
  }


  /**
   * Get instance diagram in UML.
   * @param diagram Diagram that assigns instance IDs.
   * @return UML.
   */
  public String uml(final Diagram diagram) {
    final StringBuilder slots = new StringBuilder();
    // HashMap iteration order is unspecified, so slot order in the output is not stable across
    // attributes.
    for (final String attr : this.attributes.keySet()) {
      slots
          .append(attr)
          .append(":")
          .append(this.attributes.get(attr).uml())
          .append(";");
    }
    for (final String assoc : this.associations.keySet()) {
      for (final Instance val : this.associations.get(assoc)) {
        // References render as "name:\"^iN\";", resolving the target's ID through the same diagram
        // that prints this instance.
        slots
            .append(assoc)
            .append(":\"")
            .append("^")
            .append(diagram.instanceId(val))
            .append("\";");
      }
    }
    // Example output: an instance "i0" of type "Car" with wheels=4 gives i0:Car{wheels:"4";};
    return String.format(
        "%s:%s{%s};",
        diagram.instanceId(this),
        this.type,
        slots.toString()
    );
  }

}
