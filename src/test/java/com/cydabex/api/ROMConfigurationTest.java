/*
 * Checks ROMConfiguration through XPath keys: reading text values, lists and maps with and without
 * defaults, failing on a missing value, creating paths with set(), and merging another
 * configuration with append().
 */
package com.cydabex.api;

import java.util.Arrays;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reading, writing and merging configurations.
 */
public final class ROMConfigurationTest {

    @Test
    public void readsValuesAndDefaults() throws Exception {
        // The spaces around x are part of the document; the first assert expects them trimmed on
        // read.
        final ROMConfiguration config = new ROM(
            "<rom><configuration><name> x </name><item>a</item><item>b</item><empty/></configuration></rom>"
        ).configuration();
        Assert.assertEquals("x", config.get("/configuration/name/text()"));
        Assert.assertEquals("d", config.getWithDefault("/configuration/none/text()", "d"));
        Assert.assertEquals(
            Arrays.asList("a", "b"),
            config.get("/configuration/item/text()", String[].class)
        );
        Assert.assertEquals(
            Arrays.asList("z"),
            config.getWithDefault("/configuration/no/text()", String[].class, Arrays.asList("z"))
        );
        // A Map read gives the element's content keyed by its tag name; an empty element maps to
        // the empty string, and a missing one gives the default, here null.
        final Map<?, ?> map = (Map<?, ?>) config.get("/configuration/name", Map.class);
        Assert.assertEquals("x", map.get("name"));
        Assert.assertEquals("", ((Map<?, ?>) config.get("/configuration/empty", Map.class)).get("empty"));
        Assert.assertNull(config.getWithDefault("/configuration/no", Map.class, null));
    }

    @Test(expected = RuntimeProblem.class)
    public void failsOnMissingValue() {
        // A configuration made from null has no values, and get() with no default throws rather
        // than returning null.
        new ROMConfiguration(null).get("/configuration/none/text()");
    }

    @Test
    public void setsNewPathAndPrints() {
        final ROMConfiguration config = new ROMConfiguration(null);
        // The relative path a/b lands under the configuration root, and both levels are created.
        config.set("a/b", "x");
        Assert.assertEquals("x", config.get("/configuration/a/b/text()"));
        Assert.assertTrue(
            config.toString(),
            config.toString().replaceAll("\\s", "").contains("<configuration><a><b>x</b></a></configuration>")
        );
    }

    @Test
    public void appendsOverExistingValues() {
        final ROMConfiguration config = new ROMConfiguration(null);
        config.set("a/b", "0");
        // Values before the merge: a/b set twice, plus keep, which other does not have.
        config.set("a/b", "1");
        config.set("keep", "k");
        final ROMConfiguration other = new ROMConfiguration(null);
        other.set("a/b", "2");
        other.set("a/c", "3");
        // Where paths meet, other's values win (a/b becomes 2); paths new to config are added
        // (a/c); paths only in config survive (keep); other itself stays unchanged.
        config.append(other);
        Assert.assertEquals("2", config.get("/configuration/a/b/text()"));
        Assert.assertTrue(config.toString().contains("<b>2</b>"));
        Assert.assertEquals("3", config.get("/configuration/a/c/text()"));
        Assert.assertEquals("k", config.get("/configuration/keep/text()"));
        Assert.assertEquals("2", other.get("/configuration/a/b/text()"));
    }

}
