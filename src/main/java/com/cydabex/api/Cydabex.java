/*
 * Supplies one shared CydabexFactory, created lazily on the first getFactory call and cached until
 * clean clears it. To create it, instantiate locates the services resource on the classpath,
 * makeClass reads it as a class name and loads that class, and a new instance is made with the
 * no-arg constructor and checked to be a CydabexFactory. Every failure along the way is rethrown
 * through RuntimeProblem.make, so callers see no checked exceptions.
 */
package com.cydabex.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Static holder of the CydabexFactory, whose implementation class is named in a services file on the
 * classpath.
 */
public final class Cydabex {

    /**
     * The leading slash makes getResource look this path up from the classpath root rather than
     * from this package.
     */
    private static final String RESOURCE =
        "/META-INF/services/com.cydabex.api.CydabexFactory";

    private static CydabexFactory factory;

    private Cydabex() { }

    public static CydabexFactory getFactory() {
        if (Cydabex.factory == null) {
            Cydabex.factory = Cydabex.instantiate();
        }
        return Cydabex.factory;
    }

    /**
     * Drops the cached factory so the next getFactory reads the resource and builds a new one.
     */
    protected static void clean() {
        Cydabex.factory = null;
    }

    private static CydabexFactory instantiate() {
        final URL svc = Cydabex.class.getResource(Cydabex.RESOURCE);
        if (svc == null) {
            throw RuntimeProblem.make(
                "Name of implementation class has to be specified inside file %s (which is not available now in classpath)",
                Cydabex.RESOURCE
            );
        }
        Logger.debug(Cydabex.class, "#instantiate(): URL = %s", svc);
        final Object object;
        try {
            object = Cydabex.makeClass(svc).newInstance();
        } catch (final InstantiationException ex) {
            throw RuntimeProblem.make(ex);
        } catch (final IllegalAccessException ex) {
            throw RuntimeProblem.make(ex);
        }
        if (!(object instanceof CydabexFactory)) {
            throw RuntimeProblem.make(
                "%s doesn't inherit from CydabexFactory",
                object.getClass().getName()
            );
        }
        return (CydabexFactory) object;
    }

    private static Class makeClass(final URL url) {
        final String name;
        try (InputStream stream = url.openStream()) {
            // The whole resource, trimmed, is taken as a single class name, so the file must hold
            // just that name.
            name = IOUtils.toString(stream).trim();
        } catch (final IOException ex) {
            throw RuntimeProblem.make(ex);
        }
        final Class impl;
        try {
            impl = Class.forName(name);
        } catch (final ClassNotFoundException ex) {
            throw RuntimeProblem.make(ex);
        }
        Logger.debug(Cydabex.class, "#makeClass(): class = %s", impl.getName());
        return impl;
    }

}
