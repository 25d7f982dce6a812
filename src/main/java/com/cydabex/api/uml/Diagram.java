package com.cydabex.api.uml;

import java.util.ArrayList;
import java.util.List;

/**
 * UML diagram class: class/object references.
 */
public final class Diagram {

  /**
   * Instance list.
   */
  private final List<Instance> instances = new ArrayList<>();

  /**
   * Add new instance.
   * @param type Type.
   * @return Instance.
   */
  public Instance add(final String type) {
    // The instance is tracked before it is returned, so its position in the list becomes its ID,
    // e.g. the third added is "i2".
    final Instance instance = new Instance(type);
    this.instances.add(instance);
    return instance;
  }

  /**
   * Get object diagram in UML.
   * @return UML.
   */
  public String uml() {
    final StringBuffer uml = new StringBuffer();
    for (final Instance instance : this.instances) {
      uml.append(instance.uml(this));
    }
    return uml.toString();
  }

  /**
   * Get instance unique ID
   * @param instance Instance.
   * @return Unique ID
   */
  protected String instanceId(final Instance instance) {
    // IDs come from list order, so every instance must belong to this diagram; an unknown one
    // gives "i-1". Lookup uses indexOf, so large diagrams pay linear cost per reference.
    return "i" + this.instances.indexOf(instance);
  }

}
