package com.cydabex.api;

import java.util.Collection;
import java.util.Map;

/**
 * An element with a name, a type and string attributes that can be tested, read raw or typed,
 * written, listed, or checked as references to another element.
 */
public interface Element {

    String name();

    String type();

    boolean has(String attr);

    String get(String attr);

    <T> T get(String attr, Class<T> type);

    boolean refsTo(String attr, Element element);

    void put(String attr, String value);

    Collection<String> all(String attr);

    Collection<Map.Entry<String, String>> entrySet();

}
