// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;

/**
 * Only a few of the platform's XML element types.
 */
public interface XmlElementType extends XmlTokenType {
  IElementType XML_DOCUMENT = new IElementType("XML_DOCUMENT");
  IElementType HTML_DOCUMENT = new IElementType("HTML_DOCUMENT");
  IElementType XML_TAG = new IElementType("XML_TAG");
  IElementType HTML_TAG = new IElementType("HTML_TAG");
  IElementType XML_ATTRIBUTE = new IElementType("XML_ATTRIBUTE");
  IElementType XML_TEXT = new IElementType("XML_TEXT");
  IElementType XML_COMMENT = new IElementType("XML_COMMENT");
}
