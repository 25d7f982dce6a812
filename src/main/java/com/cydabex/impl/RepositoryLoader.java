/*
 * Maps artifacts to jars in a Maven-layout folder and loads classes from the jars resolved so far.
 * resolve() adds an artifact's jar to the one class loader this instance holds, load() reads the
 * ROM descriptor at ROM.PATH out of the jar, and forName() looks classes up in that class loader,
 * which asks this class's own class loader first. A plug-in's classes are therefore found only
 * after its jar and its dependencies' jars have been resolved.
 */
package com.cydabex.impl;

import com.cydabex.api.Artifact;
import com.cydabex.api.Loader;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;
import com.cydabex.api.ROM;
import com.cydabex.api.ROMException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;

/**
 * Loader over a local Maven repository folder, which stands in for remote repositories: resolved
 * jars join the class loader that forName uses.
 */
public final class RepositoryLoader implements Loader {

    private final File folder;

    /**
     * Starts with no jars; each resolve() adds one, and this class never removes any for the life
     * of the loader.
     */
    private final Jars classes = new Jars(RepositoryLoader.class.getClassLoader());

    /**
     * Over ~/.m2/repository.
     */
    public RepositoryLoader() {
        this(new File(System.getProperty("user.home"), ".m2/repository"));
    }

    public RepositoryLoader(final File repository) {
        this.folder = repository;
    }

    @Override
    public void resolve(final Artifact artifact) throws LoadingException {
        // Fails here, before the class loader is touched, when the jar is not a file in the
        // folder.
        final File jar = this.jar(artifact);
        try {
            this.classes.add(jar.toURI().toURL());
        } catch (final MalformedURLException ex) {
            throw new LoadingException(jar.toString(), ex);
        }
        Logger.debug(this, "#resolve(%s): %s", artifact, jar);
    }

    @Override
    public ROM load(final Artifact artifact) throws LoadingException {
        final File file = this.jar(artifact);
        // try-with-resources closes the jar even when the entry is missing or the ROM is rejected;
        // the entry is read fully as UTF-8 before closing.
        try (JarFile jar = new JarFile(file)) {
            final JarEntry entry = jar.getJarEntry(ROM.PATH);
            if (entry == null) {
                throw new LoadingException(String.format("%s not found in %s", ROM.PATH, file));
            }
            return new ROM(IOUtils.toString(jar.getInputStream(entry), StandardCharsets.UTF_8));
        } catch (final IOException ex) {
            throw new LoadingException(String.format("can't read %s", file), ex);
        } catch (final ROMException ex) {
            throw new LoadingException(String.format("invalid %s in %s", ROM.PATH, file), ex);
        }
    }

    @Override
    public Class forName(final String name) throws LoadingException {
        try {
            // Initializes the class on load; the name is looked up in the parent class loader
            // first, then in the resolved jars.
            return Class.forName(name, true, this.classes);
        } catch (final ClassNotFoundException ex) {
            throw new LoadingException(String.format("class %s not found", name), ex);
        }
    }

    /**
     * The artifact's jar, as Maven lays it out in the folder.
     */
    private File jar(final Artifact artifact) throws LoadingException {
        // Example: g.x:in:1 maps to g/x/in/1/in-1.jar under the folder; dots in the group become
        // folders, while dots in the artifact or version stay.
        final File jar = new File(
            this.folder,
            String.format(
                "%s/%s/%s/%s-%s.jar",
                artifact.getGroupId().replace('.', '/'),
                artifact.getArtifactId(),
                artifact.getVersion(),
                artifact.getArtifactId(),
                artifact.getVersion()
            )
        );
        // A missing path and a directory both fail, with the coordinates and the expected path in
        // the message.
        if (!jar.isFile()) {
            throw new LoadingException(String.format("%s not found: no %s", artifact, jar));
        }
        return jar;
    }

    /**
     * Class loader that takes jars as they are resolved.
     */
    private static final class Jars extends URLClassLoader {

        Jars(final ClassLoader parent) {
            // Starts with an empty URL list; jars arrive through add().
            super(new URL[0], parent);
        }

        void add(final URL url) {
            // addURL is protected in URLClassLoader, so this subclass exposes it to the enclosing
            // loader.
            this.addURL(url);
        }

    }

}
