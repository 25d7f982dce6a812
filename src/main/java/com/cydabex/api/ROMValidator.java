/*
 * Validates a parsed ROM document against the rom.xsd schema read from the classpath root. The
 * schema is compiled from that resource on every call, and a StrictErrorHandler collects messages
 * instead of stopping at the first, so problems are reported together. Any collected message, even
 * a warning, fails validation with one ROMException that joins the messages with semicolons.
 */
package com.cydabex.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

final class ROMValidator {

    private static SchemaFactory schemaFactory =
        SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

    public void validate(final Document document) throws ROMException {
        final StrictErrorHandler handler = new StrictErrorHandler();
        try {
            final Validator validator =
                schemaFactory
                .newSchema(this.getClass().getResource("/rom.xsd"))
                .newValidator();
                validator.setErrorHandler(handler);
            validator.validate(new DOMSource(document));
        } catch (final SAXException ex) {
            throw new ROMException(ex);
        } catch (final IOException ex) {
            throw new ROMException(ex);
        }
        // Checked after validate returns, because the handler records problems without throwing
        // them.
        if (!handler.isEmpty()) {
            throw new ROMException(handler.toString());
        }
    }

    /**
     * Records warnings, errors and fatal errors alike without throwing; isEmpty tells whether
     * anything was recorded.
     */
    public static final class StrictErrorHandler implements ErrorHandler {

        private List<String> errors = new ArrayList<String>();

        @Override
        public void warning(final SAXParseException exn) throws SAXException {
            errors.add(exn.getMessage());
        }

        @Override
        public void error(final SAXParseException exn) throws SAXException {
            errors.add(exn.getMessage());
        }

        @Override
        public void fatalError(final SAXParseException exn) throws SAXException {
            errors.add(exn.getMessage());
        }

        @Override
        public String toString() {
            return StringUtils.join(this.errors, "; ");
        }

        public boolean isEmpty() {
            return this.errors.isEmpty();
        }

    }

}
