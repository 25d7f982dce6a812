package com.cydabex.api;

import java.io.File;
import java.io.IOException;

/**
 * Collects readers and id-tagged reporters, reads a Model, reports a model into a directory, and
 * holds a ROMConfiguration.
 */
public interface Rempler {

    void append(final Reader reader);

    void append(final Reporter reporter, final String id);

    Model read() throws IOException;

    Model emptyModel();

    void report(final Model model, final File dir) throws IOException;

    void configure(final ROMConfiguration config);

    ROMConfiguration configuration();

}
