package com.cydabex.api;

/**
 * Resolves and loads artifacts into ROMs and loads classes by name, failing with LoadingException.
 */
public interface Loader {

    void resolve(final Artifact artifact) throws LoadingException;

    ROM load(final Artifact artifact) throws LoadingException;

    Class forName(final String name) throws LoadingException;

}
