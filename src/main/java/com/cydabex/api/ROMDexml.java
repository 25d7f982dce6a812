package com.cydabex.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NodeList;

/**
 * Converts XPath matches. String takes the first node's stripped value. String[] is returned as a
 * Collection<String>, not an array. Map maps each element name to its first child's stripped
 * value, or to "" when the element is empty.
 */
final class ROMDexml {

    private final String xpath;

    public ROMDexml(final String addr) {
        this.xpath = addr;
    }

    public Object convert(final NodeList list, final Class<?> type) {
        final Object value;
        if (type.equals(String.class)) {
            // item(0) is null only for an empty list, which getBasic already filters out.
            if (list.item(0) == null) {
                throw RuntimeProblem.make("Text at '%s' not found", this.xpath);
            }
            value = StringUtils.strip(list.item(0).getNodeValue());
        } else if (type.equals(String[].class)) {
            final Collection<String> items = new ArrayList<String>();
            for (int idx = 0; idx < list.getLength(); ++idx) {
                items.add(StringUtils.strip(list.item(idx).getNodeValue()));
            }
            value = items;
        } else if (type.equals(Map.class)) {
            final Map<String, String> map = new HashMap<String, String>();
            for (int idx = 0; idx < list.getLength(); ++idx) {
                map.put(
                    list.item(idx).getNodeName(),
                    list.item(idx).hasChildNodes()
                        ? StringUtils.strip(list.item(idx).getFirstChild().getNodeValue()) : ""
                );
            }
            value = map;
        } else {
            throw RuntimeProblem.make(
                "JAXB manipulations are not implemented yet in get(), "
                + "you can't get any types except of String, String[], and Map. "
                + "You requested class %s", type.getName());
        }
        return value;
    }

}
