/*
 * Parses a ROM from a string and from a file, and checks its worker, dependencies, readers and
 * reporters in document order. A file with its own encoding declaration must be decoded by that
 * declaration, and an element outside the schema must be rejected with its name in the message.
 */
package com.cydabex.api;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reading ROMs from strings and files, and rejecting invalid ones.
 */
public final class ROMTest {

    /**
     * One dependency, two readers with different artifacts and versions, and one reporter of
     * another group, so check() can tell order and fields apart.
     */
    private static final String XML = "<rom><class>java.lang.Object</class>"
        + "<dependencies><dependency><groupId>g</groupId><artifactId>dep</artifactId>"
        + "<version>1</version></dependency></dependencies>"
        + "<readers><reader><groupId>g</groupId><artifactId>r1</artifactId><version>1</version></reader>"
        + "<reader><groupId>g</groupId><artifactId>r2</artifactId><version>2</version></reader></readers>"
        + "<reporters><reporter><groupId>h</groupId><artifactId>rep</artifactId>"
        + "<version>3</version></reporter></reporters></rom>";

    @Test
    public void readsRomFromString() throws Exception {
        ROMTest.check(new ROM(ROMTest.XML));
    }

    @Test
    public void readsRomFromFile() throws Exception {
        final File file = File.createTempFile("rom", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), ROMTest.XML);
        ROMTest.check(new ROM(file));
        // Written as ISO-8859-1 bytes with a matching declaration; é becomes a single byte that is
        // not valid UTF-8, so reading it back proves the declared encoding is honoured.
        Files.write(
            file.toPath(),
            "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><rom><configuration><n>caf\u00e9</n></configuration></rom>"
                .getBytes(StandardCharsets.ISO_8859_1)
        );
        Assert.assertEquals("caf\u00e9", new ROM(file).configuration().get("/configuration/n/text()"));
    }

    @Test
    public void rejectsRomThatBreaksSchema() {
        try {
            new ROM("<rom><unknown/></rom>");
            Assert.fail("invalid ROM accepted");
        } catch (final ROMException ex) {
            Assert.assertTrue(ex.getMessage(), ex.getMessage().contains("unknown"));
        }
    }

    private static void check(final ROM rom) throws ROMException {
        // The class is java.lang.Object, so a worker is present.
        Assert.assertTrue(rom.hasWorker());
        Assert.assertEquals("[g:dep:1]", rom.dependencies().toString());
        final List<Artifact> readers = rom.readers();
        Assert.assertEquals("[g:r1:1, g:r2:2]", readers.toString());
        Assert.assertEquals("r2", readers.get(1).getArtifactId());
        Assert.assertEquals("h:rep:3", rom.reporters().get(0).toString());
    }

}
