package com.cydabex.impl.model;

import com.cydabex.api.Element;
import com.cydabex.api.Model;
import com.cydabex.api.RuntimeProblem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Element of an XmlModel over its DOM node: the tag is its type, the {@code name} attribute its
 * name, and each child element one value of the attribute it is named after.
 */
public final class XmlElement implements Element {

    private final org.w3c.dom.Element node;

    public XmlElement(final org.w3c.dom.Element elm) {
        this.node = elm;
    }

    @Override
    public String name() {
        return this.node.getAttribute("name");
    }

    @Override
    public String type() {
        return this.node.getTagName();
    }

    @Override
    public boolean has(final String attr) {
        return !this.all(attr).isEmpty();
    }

    /**
     * The first value; throws a runtime problem when there is none.
     */
    @Override
    public String get(final String attr) {
        final Collection<String> values = this.all(attr);
        if (values.isEmpty()) {
            throw RuntimeProblem.make("'%s' not found in %s '%s'", attr, this.type(), this.name());
        }
        return values.iterator().next();
    }

    /**
     * The first value, made by the type's constructor that takes a String.
     */
    @Override
    public <T> T get(final String attr, final Class<T> type) {
        try {
            return type.getConstructor(String.class).newInstance(this.get(attr));
        } catch (final ReflectiveOperationException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

    @Override
    public boolean refsTo(final String attr, final Element element) {
        return this.all(attr).contains(Model.REF_PREFIX + element.name());
    }

    @Override
    public void put(final String attr, final String value) {
        final Node child = this.node.getOwnerDocument().createElement(attr);
        child.setTextContent(value);
        this.node.appendChild(child);
    }

    @Override
    public Collection<String> all(final String attr) {
        final Collection<String> values = new ArrayList<String>();
        for (final Map.Entry<String, String> entry : this.entrySet()) {
            if (entry.getKey().equals(attr)) {
                values.add(entry.getValue());
            }
        }
        return values;
    }

    /**
     * Attribute names and values in document order.
     */
    @Override
    public Collection<Map.Entry<String, String>> entrySet() {
        final Collection<Map.Entry<String, String>> entries =
            new ArrayList<Map.Entry<String, String>>();
        for (Node child = this.node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                entries.add(
                    new AbstractMap.SimpleImmutableEntry<String, String>(
                        child.getNodeName(), child.getTextContent()
                    )
                );
            }
        }
        return entries;
    }

}
