// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;

/** A text with its line starts; line numbers count from 0. */
public class Document {
  private final String text;
  private final long modificationStamp;
  private final List<Integer> lineStarts = new ArrayList<>(List.of(0));

  public Document(String text, long modificationStamp) {
    this.text = text;
    this.modificationStamp = modificationStamp;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') lineStarts.add(i + 1);
    }
  }

  public String getText() { return text; }

  public long getModificationStamp() { return modificationStamp; }

  public int getLineCount() { return lineStarts.size(); }

  public int getLineNumber(int offset) {
    int line = 0;
    while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= offset) line++;
    return line;
  }

  public int getLineStartOffset(int line) { return lineStarts.get(line); }

  public int getLineEndOffset(int line) { return line + 1 < lineStarts.size() ? lineStarts.get(line + 1) - 1 : text.length(); }
}
