/*
 * Runs the factory end to end, with plug-ins written as jars into a temporary Maven-layout folder.
 * Cydabex.getFactory() gives one shared object, so a loader set in one test stays for later calls;
 * resetLoader() after each test puts the default loader back. The plug-in workers are the nested
 * Note and Save classes, which the loader finds through its parent class loader because they are
 * on the test class path.
 */
package com.cydabex.impl;

import com.cydabex.api.Cydabex;
import com.cydabex.api.CydabexFactory;
import com.cydabex.api.Model;
import com.cydabex.api.ROM;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.api.RuntimeProblem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The factory, its loader and its rempler, reached through Cydabex.getFactory().
 */
public final class DefaultFactoryTest {

    /**
     * A fresh folder for each test, deleted afterwards, used both as repository and as output
     * folder.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @After
    public void resetLoader() {
        // Without this, a loader over an already deleted temp folder would remain for the next
        // test.
        Cydabex.getFactory().resetLoader();
    }

    @Test
    public void givesOneDefaultFactory() {
        final CydabexFactory factory = Cydabex.getFactory();
        Assert.assertTrue(factory instanceof DefaultFactory);
        // Repeated calls give the very same instance.
        Assert.assertSame(factory, Cydabex.getFactory());
    }

    @Test
    public void makesWorkerFromClasspath() throws Exception {
        // No loader is involved here, because the class is on the class path.
        Assert.assertTrue(
            new ROM("<rom><class>java.util.ArrayList</class></rom>").getWorker() instanceof ArrayList
        );
    }

    @Test
    public void readsAndReportsThroughPlugins() throws Exception {
        final File repo = this.temp.newFolder();
        // Plug-in in sets greeting to plug and who to in; plug-in out has no configuration of its
        // own.
        DefaultFactoryTest.install(repo, "in", Note.class, "<greeting>plug</greeting><who>in</who>");
        DefaultFactoryTest.install(repo, "out", Save.class, "");
        Cydabex.getFactory().setLoader(new RepositoryLoader(repo));
        // The ROM's greeting of hello is appended after the plug-ins' configuration, so it
        // overrides plug, while who=in from the plug-in remains.
        final Rempler rempler = Cydabex.getFactory().makeRempler(
            new ROM(
                "<rom><configuration><greeting>hello</greeting></configuration>"
                + "<readers><reader><groupId>g.x</groupId><artifactId>in</artifactId><version>1</version></reader></readers>"
                + "<reporters><reporter><groupId>g.x</groupId><artifactId>out</artifactId><version>1</version></reporter></reporters></rom>"
            )
        );
        final File dir = this.temp.newFolder();
        // read() runs Note, which loads its own model; report() gives Save the sub-folder out,
        // named by the reporter's artifactId.
        rempler.report(rempler.read(), dir);
        Assert.assertTrue(
            Files.readString(new File(dir, "out/model.xml").toPath())
                .contains("<Note name=\"n\"><text>hello</text><who>in</who></Note>")
        );
    }

    @Test
    public void failsOnMissingArtifact() throws Exception {
        // An empty repository, so resolving g:none:2 fails and the factory rethrows it as a
        // RuntimeProblem whose message keeps the coordinates.
        Cydabex.getFactory().setLoader(new RepositoryLoader(this.temp.newFolder()));
        try {
            Cydabex.getFactory().makeRempler(
                new ROM("<rom><readers><reader><groupId>g</groupId><artifactId>none</artifactId>"
                    + "<version>2</version></reader></readers></rom>")
            );
            Assert.fail("missing artifact accepted");
        } catch (final RuntimeProblem ex) {
            Assert.assertTrue(ex.getMessage(), ex.getMessage().contains("g:none:2"));
        }
    }

    /**
     * Writes a jar holding only a rom.xml that names the worker and its configuration.
     */
    private static void install(final File repo, final String name, final Class<?> worker,
        final String config) throws IOException {
        // The layout RepositoryLoader expects: group g.x, the given artifact, version 1.
        final File jar = new File(repo, String.format("g/x/%s/1/%s-1.jar", name, name));
        // Creates every missing folder down to the version folder.
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The jar holds only the descriptor; the worker class itself comes from the test class
            // path.
            out.putNextEntry(new JarEntry(ROM.PATH));
            out.write(
                String.format(
                    "<rom><class>%s</class><configuration>%s</configuration></rom>",
                    worker.getName(), config
                ).getBytes(StandardCharsets.UTF_8)
            );
        }
    }

    /**
     * Reader that puts a note with its configuration into the model.
     */
    public static final class Note implements Reader {

        private Rempler rempler;

        @Override
        public void setRempler(final Rempler rmp) {
            this.rempler = rmp;
        }

        @Override
        public boolean read(final Model model) throws IOException {
            // Replaces the model's document rather than adding to it, taking both values from the
            // merged configuration the rempler holds.
            model.load(
                new StringReader(
                    String.format(
                        "<model><Note name=\"n\"><text>%s</text><who>%s</who></Note></model>",
                        this.rempler.configuration().get("/configuration/greeting/text()"),
                        this.rempler.configuration().get("/configuration/who/text()")
                    )
                )
            );
            // Reports that the model changed, which the rempler only logs.
            return true;
        }

    }

    /**
     * Reporter that saves the model into its folder.
     */
    public static final class Save implements Reporter {

        @Override
        public void setRempler(final Rempler rempler) {
            // Fails the test if append() passes no rempler.
            Assert.assertNotNull(rempler);
        }

        @Override
        public void report(final Model model, final File dir) throws IOException {
            // Writes into the folder that report() was given, which the rempler has already
            // created.
            try (Writer out = new FileWriter(new File(dir, "model.xml"), StandardCharsets.UTF_8)) {
                model.save(out);
            }
        }

    }

}
