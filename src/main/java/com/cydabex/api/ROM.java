/*
 * Parses a ROM XML document, from a file or a string, through ROMUtils, which also validates it
 * against the schema, and answers questions about it with XPath. Dependencies, readers and
 * reporters come back as Artifact lists built from groupId, artifactId and version children. The
 * configuration element is copied into a ROMConfiguration, and an optional root class element
 * names a worker class that is loaded through the factory's Loader and instantiated.
 */
package com.cydabex.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ROM {

    public static final String PATH = "META-INF/CYDABEX/rom.xml";

    private final Document document;

    private final ROMUtils utils = new ROMUtils();

    public ROM(final File file) throws ROMException {
        document = utils.parse(file);
    }

    public ROM(final String rom) throws ROMException {
        document = utils.parse(rom);
    }

    public boolean hasWorker() throws ROMException {
        return utils.xpath("/*/class", document, XPathConstants.NODE) != null;
    }

    /**
     * Reads the text of the root's class element, so it expects hasWorker to be true; the class
     * needs an accessible no-arg constructor, and loading or instantiation failures become
     * ROMException.
     */
    public Object getWorker() throws ROMException {
        final Node node = (Node) utils.xpath("/*/class/text()", document, XPathConstants.NODE);
        try {
            return Cydabex.getFactory().getLoader().forName(node.getNodeValue()).newInstance();
        } catch (final LoadingException ex) {
            throw new ROMException(ex);
        } catch (final InstantiationException ex) {
            throw new ROMException(ex);
        } catch (final IllegalAccessException ex) {
            throw new ROMException(ex);
        }
    }

    /**
     * A ROM without a configuration element still yields a ROMConfiguration, holding an empty
     * configuration root.
     */
    public ROMConfiguration configuration() {
        final Node node = (Node) utils.xpath("/*/configuration", document, XPathConstants.NODE);
        return new ROMConfiguration(node);
    }

    public List<Artifact> dependencies() throws ROMException {
        return artifacts("/rom/dependencies/dependency");
    }

    public List<Artifact> readers() throws ROMException {
        return artifacts("/rom/readers/reader");
    }

    public List<Artifact> reporters() throws ROMException {
        return artifacts("/rom/reporters/reporter");
    }

    /**
     * Each matched node needs groupId, artifactId and version text children, otherwise
     * ROMUtils.text throws; no matches give an empty list. These paths require the root element to
     * be named rom, unlike the worker and configuration queries.
     */
    private List<Artifact> artifacts(final String root) throws ROMException {
        final List<Artifact> artifacts = new ArrayList<Artifact>();
        final NodeList nodes = (NodeList) utils.xpath(root, document, XPathConstants.NODESET);
        Logger.debug(this, "#artifact('%s'): found %d nodes", root, nodes.getLength());
        for (int idx = 0; idx < nodes.getLength(); ++idx) {
            final Node node = nodes.item(idx);
            artifacts.add(
                new Artifact(
                    utils.text("groupId/text()", node),
                    utils.text("artifactId/text()", node),
                    utils.text("version/text()", node)
                )
            );
        }
        return artifacts;
    }

}
