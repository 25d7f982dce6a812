/*
 * Parses, validates, queries and serializes ROM XML documents. parse(File) decodes the file to a
 * string and hands it to parse(String), which builds a namespace-aware DOM with external entities
 * turned off and checks it against the schema through ROMValidator before returning it. xpath and
 * text run XPath queries against any node or document, and transform renders a document back to
 * indented XML text. The three factories are static and shared by all instances, while each call
 * creates its own XPath, parser or transformer.
 */
package com.cydabex.api;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.XmlStreamReader;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class ROMUtils {

    private static DocumentBuilderFactory dbFactory =
        DocumentBuilderFactory.newInstance();

    private static XPathFactory xpathFactory =
        XPathFactory.newInstance();

    private static TransformerFactory transFactory =
        TransformerFactory.newInstance();

    public Document parse(final File file) throws ROMException {
        final String content;
        // The file is decoded as its BOM or XML declaration says, UTF-8 when neither does.
        try (XmlStreamReader reader = XmlStreamReader.builder().setFile(file).get()) {
            content = IOUtils.toString(reader);
        } catch (final IOException ex) {
            throw new ROMException(ex);
        }
        Logger.debug(this, "#parse('%s'): %d bytes file", file, content.length());
        return this.parse(content);
    }

    public Document parse(final String rom) throws ROMException {
        // Settings go onto the shared static factory on every call, before the parser is created,
        // so each parser made here carries them.
        dbFactory.setNamespaceAware(true);

        final DocumentBuilder parser;
        try {
            // external entities are never resolved while reading a ROM
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = dbFactory.newDocumentBuilder();
        } catch (final ParserConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        }

        final Document document;
        try {
            // Reading through a StringReader means the XML declaration's encoding plays no part
            // here; the string is already decoded.
            document = parser.parse(new InputSource(new StringReader(rom)));
        } catch (final SAXException ex) {
            throw new ROMException(ex);
        } catch (final IOException ex) {
            throw new ROMException(ex);
        }

        // Validation failures surface as ROMException, so a document that parses but breaks the
        // schema is never returned.
        new ROMValidator().validate(document);
        Logger.debug(this, "#parse(%d bytes): XML loaded", rom.length());

        return document;
    }

    /**
     * qname picks the result type, for example XPathConstants.NODE or NODESET; an invalid
     * expression becomes an unchecked RuntimeProblem instead of a checked exception.
     */
    public Object xpath(final String query, final Object item, final QName qname) {
        final XPath xpath = xpathFactory.newXPath();

        final Object result;
        try {
            result = xpath.evaluate(query, item, qname);
        } catch (final XPathExpressionException ex) {
            throw RuntimeProblem.make(ex);
        }
        return result;
    }

    /**
     * Returns the first matched node's value; with a path ending in text() that is the element's
     * text. A missing node throws, so this suits required fields only.
     */
    public String text(final String xpath, final Object item) {
        final Node node = (Node) this.xpath(xpath, item, XPathConstants.NODE);
        if (node == null) {
            throw RuntimeProblem.make(xpath + " found nothing");
        }
        return node.getNodeValue();
    }

    /**
     * Each call creates a new identity Transformer with indenting on; configuration errors and
     * transform errors both become RuntimeProblem.
     */
    public String transform(final Document doc) {
        try {
            final Transformer trans = transFactory.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            final StringWriter writer = new StringWriter();
            trans.transform(new DOMSource(doc), new StreamResult(writer));
            return writer.toString();
        } catch (final TransformerConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        } catch (final TransformerException ex) {
            throw RuntimeProblem.make(ex);
        }
    }

}
