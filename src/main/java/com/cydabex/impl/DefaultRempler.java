/*
 * Holds the readers and reporters of one run and the configuration they share. Appending a worker
 * hands it this rempler first, so the worker can reach configuration() later. read() runs every
 * reader, in append order, over one fresh XmlModel. report() then gives each reporter its own
 * sub-folder of the output folder, named by the reporter's id.
 */
package com.cydabex.impl;

import com.cydabex.api.Logger;
import com.cydabex.api.Model;
import com.cydabex.api.ROMConfiguration;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.impl.model.XmlModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Fills a model with its readers, in the order appended, and has each reporter write into the
 * sub-folder named by its id.
 */
public final class DefaultRempler implements Rempler {

    private final List<Reader> readers = new ArrayList<Reader>();

    /**
     * Keyed by id in insertion order, so reporters run in the order appended; a second reporter
     * with the same id replaces the first but keeps its place.
     */
    private final Map<String, Reporter> reporters = new LinkedHashMap<String, Reporter>();

    /**
     * Empty configuration until configure() replaces it, so a worker that reads it before that
     * finds no values.
     */
    private ROMConfiguration config = new ROMConfiguration(null);

    @Override
    public void append(final Reader reader) {
        reader.setRempler(this);
        this.readers.add(reader);
    }

    @Override
    public void append(final Reporter reporter, final String id) {
        reporter.setRempler(this);
        this.reporters.put(id, reporter);
    }

    @Override
    public Model read() throws IOException {
        final Model model = this.emptyModel();
        for (final Reader reader : this.readers) {
            // The flag only goes to the debug log; every reader gets the same model object, so
            // later readers work on what earlier ones left.
            final boolean changed = reader.read(model);
            Logger.debug(this, "#read(): %s gave %b", reader.getClass().getName(), changed);
        }
        return model;
    }

    @Override
    public Model emptyModel() {
        return new XmlModel();
    }

    @Override
    public void report(final Model model, final File dir) throws IOException {
        for (final Map.Entry<String, Reporter> entry : this.reporters.entrySet()) {
            final File sub = new File(dir, entry.getKey());
            // Makes the sub-folder, parents included, before the reporter writes; forceMkdir
            // throws IOException if a plain file already has that name.
            FileUtils.forceMkdir(sub);
            entry.getValue().report(model, sub);
        }
    }

    @Override
    public void configure(final ROMConfiguration configuration) {
        this.config = configuration;
    }

    @Override
    public ROMConfiguration configuration() {
        return this.config;
    }

}
