package com.cydabex.api;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * A model that can be transformed with XSL, queried for elements with XQuery, and saved to or
 * loaded from character streams.
 */
public interface Model {

    String REF_PREFIX = "^";

    void transform(String xsl);

    Collection<Element> query(String xquery);

    void save(Writer output) throws IOException;

    void load(java.io.Reader input) throws IOException;

}
