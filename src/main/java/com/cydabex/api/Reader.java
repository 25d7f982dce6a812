package com.cydabex.api;

import java.io.IOException;

/**
 * Reads data into a Model for the Rempler it is given.
 */
public interface Reader {

    void setRempler(final Rempler rempler);

    boolean read(Model model) throws IOException;
    
}
