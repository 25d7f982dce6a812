/*
 * Holds a configuration tree as its own DOM document and reads and writes values in it by path.
 * Reads evaluate an XPath against the document and hand the matches to ROMDexml, which turns them
 * into a String, a collection of strings or a name-to-text map; get throws when nothing matches,
 * while getWithDefault returns the default. set walks or creates elements along a slash-separated
 * path and adds text, and append merges another configuration into this one in place.
 */
package com.cydabex.api;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ROMConfiguration {

    private static DocumentBuilderFactory dbFactory =
        DocumentBuilderFactory.newInstance();

    private static XPathFactory xpathFactory =
        XPathFactory.newInstance();

    private Document document;

    /**
     * Deep-copies the given node into a fresh document, so edits here leave the source DOM
     * untouched; a null node gives an empty configuration root.
     */
    public ROMConfiguration(final Node node) {
        try {
            document = dbFactory.newDocumentBuilder().newDocument();
        } catch (final ParserConfigurationException ex) {
            throw RuntimeProblem.make(ex);
        }
        Node root;
        if (node != null) {
            root = document.importNode(node, true);
        } else {
            root = document.createElement("configuration");
        }
        document.appendChild(root);
        Logger.debug(this, "#ROMConfiguration(node): '%s'", root.getNodeName());
    }

    /**
     * Merges config into this document in place through migrate; config itself is only read.
     */
    public void append(final ROMConfiguration config) {
        final Integer replaced =
            this.migrate(document.getDocumentElement(), config.document.getDocumentElement());
        Logger.debug(this, "#append(config): replaced %d node(s)", replaced);
    }

    public String getWithDefault(final String addr, final String defaultValue) {
        return (String) this.getWithDefault(addr, String.class, defaultValue);
    }

    public String get(final String addr) {
        return (String) this.get(addr, String.class);
    }

    /**
     * Evaluates addr against the document node, so an absolute path starts with the root's name,
     * for example /configuration/x/text(). No match yields null, which get turns into an error and
     * getWithDefault into the default.
     */
    private Object getBasic(final String addr, final Class<?> type) {
        final XPath xpath = xpathFactory.newXPath();
        final NodeList list;
        try {
            list = (NodeList) xpath.evaluate(addr, this.document, XPathConstants.NODESET);
        } catch (final XPathExpressionException ex) {
            throw RuntimeProblem.make(ex);
        }
        if (list == null || list.getLength() == 0) {
            return null;
        }
        final Object value =
            new ROMDexml(addr)
            .convert(list, type);
        Logger.debug(this, "#get('%s', %s): returned '%s'", addr, type.getName(), value.getClass().getName());
        return value;
    }

    public Object getWithDefault(final String addr, final Class<?> type, final Object defaultValue) {
        final Object basicValue = this.getBasic(addr, type);
        if (basicValue == null) {
            return defaultValue;
        }
        return basicValue;
    }

    public Object get(final String addr, final Class<?> type) {
        final Object basicValue = this.getBasic(addr, type);
        if (basicValue == null) {
            throw RuntimeProblem.make("'%s' not found", addr);
        }
        return basicValue;
    }

    /**
     * Only String values are accepted. Walking starts from the root element's children, so
     * set("a/b", "x") on an empty root gives <a><b>x</b></a> beneath it. Where several children
     * share a name, the last one is followed, and missing ones are created. The text is appended
     * as a new node, keeping any existing children.
     */
    public void set(final String xpath, final Object value) {
        if (!(value instanceof String)) {
            throw RuntimeProblem.make(
                "JAXB is not implemented yet in set(), "
                + "you can't set any types except of java.lang.String. "
                + "You requested %s", value.getClass().getName());
        }
        // StringUtils.split drops empty parts, so a leading or doubled slash adds no level.
        final String[] sectors = StringUtils.split(xpath, "/");
        Node root = this.document.getDocumentElement();
        for (final String sector : sectors) {
            final NodeList siblings = root.getChildNodes();
            boolean found = false;
            for (int idx = 0; idx < siblings.getLength(); ++idx) {
                if (siblings.item(idx).getNodeName().equals(sector)) {
                    root = siblings.item(idx);
                    found = true;
                }
            }
            if (!found) {
                final Node newRoot = this.document.createElement(sector);
                root.appendChild(newRoot);
                root = newRoot;
            }
        }
        root.appendChild(this.document.createTextNode((String) value));
        Logger.debug(this, "#set('%s', %s): set to '%s'", xpath, value.getClass().getName(), value);
    }

    @Override
    public String toString() {
        return new ROMUtils().transform(this.document);
    }

    /**
     * Recursively copies src's child elements onto dest, matching by name and creating missing
     * ones, and returns how many nodes were added or had their text replaced. Example: dest
     * <a>1</a> with src <a>2</a><b>3</b> gives 3, counting the replaced text of a, the created b
     * and the text set in b.
     */
    private Integer migrate(final Node dest, final Node src) {
        Integer replaced = 0;
        final NodeList srcSiblings = src.getChildNodes();
        final NodeList destSiblings = dest.getChildNodes();
        StringBuffer textToCopy = new StringBuffer();
        for (int isrc = 0; isrc < srcSiblings.getLength(); ++isrc) {
            final String srcName = srcSiblings.item(isrc).getNodeName();
            if ("#text".equals(srcName) || "#cdata-section".equals(srcName)) {
                textToCopy.append(srcSiblings.item(isrc).getNodeValue());
                continue;
            }
            Node migrateTo = null;
            // The loop does not stop at a match, so when several dest children share the name, the
            // last one is used.
            for (int idst = 0; idst < destSiblings.getLength(); ++idst) {
                if (destSiblings.item(idst).getNodeName().equals(srcName)) {
                    migrateTo = destSiblings.item(idst);
                }
            }
            if (migrateTo == null) {
                ++replaced;
                migrateTo = dest.appendChild(this.document.createElement(srcName));
            }
            replaced += this.migrate(migrateTo, srcSiblings.item(isrc));
        }
        // Text from src is written only when nothing was added or replaced below this node; it
        // then replaces all of dest's children and counts as one.
        if (replaced == 0 && textToCopy.length() > 0) {
            replaced += this.copyText(dest, textToCopy.toString());
        }
        return replaced;
    }

    private Integer copyText(final Node dest, final String txt) {
        while (dest.hasChildNodes()) {
            dest.removeChild(dest.getFirstChild());
        }
        dest.appendChild(this.document.createTextNode(txt));
        return 1;
    }

}
