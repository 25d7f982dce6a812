package com.cydabex.impl;

import com.cydabex.api.Artifact;
import com.cydabex.api.CydabexFactory;
import com.cydabex.api.Loader;
import com.cydabex.api.LoadingException;
import com.cydabex.api.Logger;
import com.cydabex.api.ROM;
import com.cydabex.api.ROMConfiguration;
import com.cydabex.api.ROMException;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.api.RuntimeProblem;

/**
 * The factory that the services file names: it keeps the loader in use and builds a rempler
 * from the readers and reporters of a ROM.
 */
public final class DefaultFactory implements CydabexFactory {

    private Loader loader = new RepositoryLoader();

    @Override
    public void setLoader(final Loader ldr) {
        this.loader = ldr;
    }

    @Override
    public void resetLoader() {
        this.loader = new RepositoryLoader();
    }

    @Override
    public Loader getLoader() {
        return this.loader;
    }

    /**
     * The rempler is configured with the plug-ins' own configurations, with the ROM's
     * configuration appended over them.
     */
    @Override
    public Rempler makeRempler(final ROM rom) {
        final Rempler rempler = new DefaultRempler();
        final ROMConfiguration config = new ROMConfiguration(null);
        try {
            for (final Artifact artifact : rom.readers()) {
                rempler.append((Reader) this.worker(artifact, config));
            }
            for (final Artifact artifact : rom.reporters()) {
                rempler.append((Reporter) this.worker(artifact, config), artifact.getArtifactId());
            }
        } catch (final LoadingException ex) {
            throw RuntimeProblem.make(ex);
        } catch (final ROMException ex) {
            throw RuntimeProblem.make(ex);
        }
        config.append(rom.configuration());
        rempler.configure(config);
        return rempler;
    }

    /**
     * Resolves the plug-in and its dependencies, merges its configuration into config, and makes
     * its worker.
     */
    private Object worker(final Artifact artifact, final ROMConfiguration config)
        throws LoadingException, ROMException {
        this.loader.resolve(artifact);
        final ROM plugin = this.loader.load(artifact);
        for (final Artifact dependency : plugin.dependencies()) {
            this.loader.resolve(dependency);
        }
        config.append(plugin.configuration());
        Logger.debug(this, "#worker(%s): resolved", artifact);
        return plugin.getWorker();
    }

}
