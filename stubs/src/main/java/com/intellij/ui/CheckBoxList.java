// Stand-in for the IDE platform (not its real code).
package com.intellij.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;

/** A list of items, each shown as a checkbox; a click on the box toggles it. */
public class CheckBoxList<T> extends JList<JCheckBox> {
  private final DefaultListModel<JCheckBox> boxes = new DefaultListModel<>();
  private final List<T> items = new ArrayList<>();
  private CheckBoxListListener listener;

  public CheckBoxList() {
    setModel(boxes);
    setCellRenderer((list, box, index, selected, focused) -> {
      box.setBackground(selected ? getSelectionBackground() : getBackground());
      return box;
    });
    addMouseListener(new MouseAdapter() {
      @Override public void mousePressed(MouseEvent event) {
        int index = locationToIndex(event.getPoint());
        if (index >= 0 && event.getX() < boxes.get(index).getPreferredSize().height) toggle(index);
      }
    });
  }

  public void addItem(T item, String text, boolean selected) {
    items.add(item);
    boxes.addElement(new JCheckBox(text, selected));
  }

  public int getItemsCount() { return items.size(); }

  public T getItemAt(int index) { return index >= 0 && index < items.size() ? items.get(index) : null; }

  public boolean isItemSelected(int index) { return boxes.get(index).isSelected(); }

  public void setItemSelected(T item, boolean selected) { boxes.get(items.indexOf(item)).setSelected(selected); }

  public void setCheckBoxListListener(CheckBoxListListener listener) { this.listener = listener; }

  /** Turns the box over and tells the listener, as a click does. */
  public void toggle(int index) {
    JCheckBox box = boxes.get(index);
    box.setSelected(!box.isSelected());
    repaint();
    if (listener != null) listener.checkBoxSelectionChanged(index, box.isSelected());
  }
}
