package com.altavik.main.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * SAX handler for property-list assets (plist XML, such as bankName.plist): each dict becomes a
 * HashMap keyed by its key elements, each array a List, and every other value its text as a
 * String. The outermost dict is read by getResultMap, the outermost array by getResultList.
 */
public class XmlResultHandler extends DefaultHandler {

	private HashMap<String, Object> resultMap;
	private List<Object> resultList;
	/** Open dicts and arrays, innermost first. */
	private final LinkedList<Object> containers = new LinkedList<Object>();
	/** The key each open container is to be stored under in its parent dict. */
	private final LinkedList<String> containerKeys = new LinkedList<String>();
	private final StringBuilder text = new StringBuilder();
	private String key;

	public HashMap<String, Object> getResultMap() {
		return resultMap;
	}

	public List<Object> getResultList() {
		return resultList;
	}

	/**
	 * The plist DOCTYPE names a DTD on the web; it is never fetched.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("dict".equals(qName)) {
			containers.addFirst(new HashMap<String, Object>());
			containerKeys.addFirst(key);
		} else if ("array".equals(qName)) {
			containers.addFirst(new ArrayList<Object>());
			containerKeys.addFirst(key);
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("plist".equals(qName)) {
			return;
		}
		if ("key".equals(qName)) {
			key = text.toString();
			return;
		}
		Object value;
		if ("dict".equals(qName) || "array".equals(qName)) {
			value = containers.removeFirst();
			key = containerKeys.removeFirst();
		} else {
			value = text.toString();
		}
		if (containers.isEmpty()) {
			if (value instanceof HashMap) {
				resultMap = (HashMap<String, Object>) value;
			} else if (value instanceof List) {
				resultList = (List<Object>) value;
			}
		} else if (containers.getFirst() instanceof HashMap) {
			((HashMap<String, Object>) containers.getFirst()).put(key, value);
		} else {
			((List<Object>) containers.getFirst()).add(value);
		}
	}
}
