// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;

/**
 * Only a few of the platform's XML token types.
 */
public interface XmlTokenType {
  IElementType XML_NAME = new IElementType("XML_NAME");
  IElementType XML_ATTRIBUTE_VALUE_TOKEN = new IElementType("XML_ATTRIBUTE_VALUE_TOKEN");
  IElementType XML_COMMENT_START = new IElementType("XML_COMMENT_START");
  IElementType XML_COMMENT_END = new IElementType("XML_COMMENT_END");
  IElementType XML_WHITE_SPACE = new IElementType("XML_WHITE_SPACE");
}
