// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Each tool window is a plain window of its own. Without a display its content is printed
 * instead: the text of its labels and of the rows of its lists.
 */
public class ToolWindowManager {
  private final Map<String, JFrame> windows = new HashMap<>();

  public static ToolWindowManager getInstance(Project project) {
    return project.component(ToolWindowManager.class, key -> new ToolWindowManager());
  }

  public void show(String id, JComponent content) {
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println("[" + id + "]");
      print(content);
      return;
    }
    JFrame window = windows.computeIfAbsent(id, JFrame::new);
    window.getContentPane().removeAll();
    window.getContentPane().add(content);
    window.pack();
    window.setVisible(true);
  }

  private static void print(Component component) {
    if (component instanceof JLabel) System.out.println(((JLabel) component).getText());
    if (component instanceof JList) {
      JList<?> list = (JList<?>) component;
      for (int i = 0; i < list.getModel().getSize(); i++) System.out.println("  " + list.getModel().getElementAt(i));
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) print(child);
    }
  }
}
