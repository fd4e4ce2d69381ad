// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import standin.Host;

/**
 * The registered inspections with their settings, kept in a file: an inspection_tool element for
 * each, which the inspection writes and reads itself.
 */
public class InspectionProfileImpl {
  private final File file;
  private final List<LocalInspectionTool> tools = new ArrayList<>();

  public InspectionProfileImpl(File file) {
    this.file = file;
    for (Element extension : Host.extensions("com.intellij.localInspection")) {
      tools.add((LocalInspectionTool) Host.create(extension.getAttributeValue("implementationClass"), null));
    }
    load();
  }

  /** Reads the saved settings into the inspections, where the file exists. */
  public void load() {
    if (!file.isFile()) return;
    try {
      Element root = new SAXBuilder().build(file).getRootElement();
      for (LocalInspectionTool tool : tools) {
        for (Object child : root.getChildren("inspection_tool")) {
          Element element = (Element) child;
          if (tool.getShortName().equals(element.getAttributeValue("class"))) tool.readSettings(element);
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot read the profile " + file, e);
    }
  }

  public File getFile() { return file; }

  public List<LocalInspectionTool> getTools() { return tools; }

  @SuppressWarnings("unchecked")
  public <T extends LocalInspectionTool> void modifyToolSettings(Key<T> shortNameKey, PsiElement element, Consumer<T> toolConsumer) {
    for (LocalInspectionTool tool : tools) {
      // The element is ignored here and every tool with that short name changes; the platform uses
      // the element to pick the tool's scope entry.
      if (tool.getShortName().equals(shortNameKey.toString())) toolConsumer.accept((T) tool);
    }
    save();
  }

  public void save() {
    Element root = new Element("profile");
    for (LocalInspectionTool tool : tools) {
      Element element = new Element("inspection_tool").setAttribute("class", tool.getShortName());
      tool.writeSettings(element);
      root.addContent(element);
    }
    file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
