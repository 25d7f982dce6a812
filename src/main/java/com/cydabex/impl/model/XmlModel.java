/*
 * Keeps a model as a DOM document whose root is a model element, and works on it through JAXP and
 * Saxon. transform() and load() replace the whole document, so elements that query() returned
 * earlier stay tied to the old document and no longer change the model. query() wraps the current
 * document without copying it, so writes through the returned elements land in the document that
 * save() prints.
 */
package com.cydabex.impl.model;

import com.cydabex.api.Element;
import com.cydabex.api.Model;
import com.cydabex.api.RuntimeProblem;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Model kept as a DOM document: each element of the model is a child of the root {@code model},
 * tagged with its type, named by its {@code name} attribute, with one child element per value.
 */
public final class XmlModel implements Model {

    private static final DocumentBuilderFactory DB_FACTORY = DocumentBuilderFactory.newInstance();

    private static final TransformerFactory TRANS_FACTORY = TransformerFactory.newInstance();

    /**
     * One Saxon processor for all queries; false asks for no licensed features.
     */
    private static final Processor PROCESSOR = new Processor(false);

    private Document document;

    public XmlModel() {
        // Starts with an empty model root, so queries such as /model/Car have a root to match
        // before anything is loaded.
        this.document = XmlModel.builder().newDocument();
        this.document.appendChild(this.document.createElement("model"));
    }

    @Override
    public void transform(final String xsl) {
        // With no node given, the transformer creates a new Document to hold the output.
        final DOMResult result = new DOMResult();
        try {
            XmlModel.TRANS_FACTORY
                .newTransformer(new StreamSource(new StringReader(xsl)))
                .transform(new DOMSource(this.document), result);
        } catch (final TransformerException ex) {
            throw RuntimeProblem.make(ex);
        }
        // The old document is dropped; elements taken from it still point at it.
        this.document = (Document) result.getNode();
    }

    /**
     * Runs the XQuery over the document and gives back the resulting elements of the model, so
     * that writing into them changes the model.
     */
    @Override
    public Collection<Element> query(final String xquery) {
        final Collection<Element> elements = new ArrayList<Element>();
        try {
            // The query is compiled anew on every call; a syntax error arrives as
            // SaxonApiException and becomes a runtime problem.
            final XQueryEvaluator eval =
                XmlModel.PROCESSOR.newXQueryCompiler().compile(xquery).load();
            // The document becomes the context item, so absolute paths such as /model/Car resolve
            // against it.
            eval.setContextItem(XmlModel.PROCESSOR.newDocumentBuilder().wrap(this.document));
            for (final XdmItem item : eval.evaluate()) {
                // Keeps only results that wrap DOM elements; atomic values, text nodes and
                // attributes are skipped, so /model/Car/wheels/text() gives an empty collection.
                if (item instanceof XdmNode node
                    && node.getExternalNode() instanceof org.w3c.dom.Element elm) {
                    elements.add(new XmlElement(elm));
                }
            }
        } catch (final SaxonApiException ex) {
            throw RuntimeProblem.make(ex);
        }
        return elements;
    }

    @Override
    public void save(final Writer output) throws IOException {
        try {
            // A transformer with no stylesheet copies the DOM unchanged to the writer.
            XmlModel.TRANS_FACTORY.newTransformer()
                .transform(new DOMSource(this.document), new StreamResult(output));
        } catch (final TransformerException ex) {
            throw new IOException(ex);
        }
        // Flushes so a buffered writer, such as the one around System.out, shows the whole model;
        // the writer is left open.
        output.flush();
    }

    @Override
    public void load(final java.io.Reader input) throws IOException {
        try {
            // Parsing replaces the document outright, and the root need not be model; a parse
            // failure leaves the old document in place.
            this.document = XmlModel.builder().parse(new InputSource(input));
        } catch (final SAXException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Makes a fresh builder from the shared factory on each call; a configuration failure becomes
     * a runtime problem.
     */
    private static DocumentBuilder builder() {
        try {
            return XmlModel.DB_FACTORY.newDocumentBuilder();
        } catch (final ParserConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

}
