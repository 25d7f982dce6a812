/*
 * Static logging helpers that format a message with String.format and pass the finished text to an
 * SLF4J logger looked up on each call from the caller's object or class. Formatting happens before
 * SLF4J sees the level, so isTraceEnabled and isDebugEnabled let callers skip building costly
 * arguments.
 */
package com.cydabex.api;

import org.slf4j.LoggerFactory;

public final class Logger {

	private Logger() {
	}

	public static void trace(Object source, String msg, Object... args) {
		logger(source).trace(compose(msg, args));
	}

	public static void debug(Object source, String msg, Object... args) {
		logger(source).debug(compose(msg, args));
	}

	public static void info(Object source, String msg, Object... args) {
		logger(source).info(compose(msg, args));
	}

	public static void warn(Object source, String msg, Object... args) {
		logger(source).warn(compose(msg, args));
	}

	public static void error(Object source, String msg, Object... args) {
		logger(source).error(compose(msg, args));
	}

	public static boolean isTraceEnabled(Object source) {
		return logger(source).isTraceEnabled();
	}

	public static boolean isDebugEnabled(Object source) {
		return logger(source).isDebugEnabled();
	}

	private static org.slf4j.Logger logger(Object source) {
    	final org.slf4j.Logger logger;
    	// A Class argument names the logger after that class; any other object uses its runtime
    	// class, so a subclass instance logs under the subclass name. A null source fails at
    	// getClass.
    	if (source instanceof Class) {
    		logger = LoggerFactory.getLogger((Class<?>)source);
    	} else {
    		logger = LoggerFactory.getLogger(source.getClass());
    	}
    	return logger;
	}

	private static String compose(String msg, Object[] args) {
		// Placeholders are % specifiers, not SLF4J braces: compose("%d items", {3}) gives "3
		// items".
		return String.format(msg, args);
	}

}
