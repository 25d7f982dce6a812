package com.cydabex.api;

import java.io.File;
import java.io.IOException;

/**
 * Writes a report of a Model into a directory for its Rempler.
 */
public interface Reporter {

    void setRempler(final Rempler rempler);

    void report(Model model, File dir) throws IOException;

}
