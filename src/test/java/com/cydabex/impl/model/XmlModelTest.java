/*
 * Exercises XmlModel on a model of one Car owning one Person. It covers a stylesheet that copies
 * the elements and adds another person, an ordered XQuery, typed reads, writes through a queried
 * element, and a save and load round trip. It also covers reference checks, missing values and a
 * malformed query.
 */
package com.cydabex.impl.model;

import com.cydabex.api.Element;
import com.cydabex.api.Model;
import com.cydabex.api.RuntimeProblem;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Transforming, querying, saving and loading an XML model.
 */
public final class XmlModelTest {

    /**
     * The owner value ^i1 refers to the element named i1.
     */
    private static final String XML = "<model><Car name=\"i0\"><wheels>4</wheels>"
        + "<owner>^i1</owner></Car><Person name=\"i1\"><title>Bob</title></Person></model>";

    @Test
    public void transformsQueriesWritesSavesAndLoads() throws Exception {
        final Model model = new XmlModel();
        model.load(new StringReader(XmlModelTest.XML));
        model.transform(
            "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='/model'><model><xsl:copy-of select='*'/>"
            + "<Person name='i2'><title>Ann</title></Person></model></xsl:template>"
            + "</xsl:stylesheet>"
        );
        final List<Element> people = new ArrayList<Element>(
            model.query("for $p in /model/Person order by $p/title return $p")
        );
        // Ordered by title, Ann (i2, added by the stylesheet) comes before Bob.
        Assert.assertEquals("i2", people.get(0).name());
        Assert.assertEquals("Person", people.get(0).type());
        final Element car = model.query("/model/Car").iterator().next();
        // Integer's String constructor turns the text 4 into the number 4.
        Assert.assertEquals(Integer.valueOf(4), car.get("wheels", Integer.class));
        car.put("wheels", "5");
        // put() appends rather than replaces: the old wheels value stays first and the new one
        // comes last.
        Assert.assertEquals("[wheels=4, owner=^i1, wheels=5]", car.entrySet().toString());
        final StringWriter saved = new StringWriter();
        model.save(saved);
        // The write went into the model's own document, so it shows up in the saved text.
        Assert.assertTrue(saved.toString(), saved.toString().contains("<owner>^i1</owner><wheels>5</wheels>"));
        final Model loaded = new XmlModel();
        loaded.load(new StringReader(saved.toString()));
        final StringWriter again = new StringWriter();
        loaded.save(again);
        // Loading the saved text and saving it again gives the same string.
        Assert.assertEquals(saved.toString(), again.toString());
    }

    @Test
    public void tellsReferencesAndMissingValues() throws Exception {
        final Model model = new XmlModel();
        model.load(new StringReader(XmlModelTest.XML));
        final Element car = model.query("/model/Car").iterator().next();
        final Element bob = model.query("/model/Person").iterator().next();
        Assert.assertTrue(car.refsTo("owner", bob));
        // Bob has no owner value, so the reference check returns false rather than throwing.
        Assert.assertFalse(bob.refsTo("owner", car));
        Assert.assertFalse(car.has("title"));
        try {
            car.get("title");
            Assert.fail("missing value returned");
        } catch (final RuntimeProblem ex) {
            Assert.assertTrue(ex.getMessage().contains("title"));
        }
    }

    @Test(expected = RuntimeProblem.class)
    public void failsOnMalformedQuery() {
        // An incomplete query fails to compile and comes out as a runtime problem.
        new XmlModel().query("for $x in");
    }

}
