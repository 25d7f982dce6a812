/*
 * Renders two instances and checks the text. Instances are numbered i0 and i1 in the order added,
 * and each slot renders as name:"value";. Double quotes become single ones, booleans render as
 * TRUE, numbers as text, and a reference to an instance as ^ plus its id.
 */
package com.cydabex.api.uml;

import org.junit.Assert;
import org.junit.Test;

/**
 * Object diagrams rendered as UML text.
 */
public final class DiagramTest {

    @Test
    public void rendersInstancesWithAttributesAndAssociation() {
        final Diagram diagram = new Diagram();
        final Instance car = diagram.add("Car");
        final Instance person = diagram.add("Person");
        car.add("model", "a\"b").add("new", true).add("wheels", 4).add("owner", person);
        person.add("name", "Bob");
        final String uml = diagram.uml();
        Assert.assertTrue(uml, uml.startsWith("i0:Car{"));
        for (final String slot : new String[] {
            "model:\"a'b\";", "new:\"TRUE\";", "wheels:\"4\";", "owner:\"^i1\";};",
        }) {
            Assert.assertTrue(uml, uml.contains(slot));
        }
        Assert.assertTrue(uml, uml.endsWith("i1:Person{name:\"Bob\";};"));
    }

}
