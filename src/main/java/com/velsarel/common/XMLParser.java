package com.velsarel.common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * Parses the server's reply; anything that is not XML (such as "F") gives null.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first element named tag under item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// Matches descendants at any depth, not only direct children.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		// Only the first match counts, and text of any nested elements is included.
		return n.item(0).getTextContent();
	}
}
