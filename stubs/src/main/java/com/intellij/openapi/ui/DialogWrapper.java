// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** A modal dialog with the center panel and OK and Cancel buttons. */
public abstract class DialogWrapper {
  private String title = "";
  private JComponent centerPanel;
  private JDialog dialog;
  private boolean ok;

  protected DialogWrapper(Project project, boolean canBeParent) {
  }

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  /** Builds the content; subclasses call it once their fields are set. */
  protected void init() { centerPanel = createCenterPanel(); }

  protected abstract JComponent createCenterPanel();

  public JComponent getContentPanel() { return centerPanel; }

  /** The action of the OK button. */
  public Action getOKAction() {
    return new AbstractAction("OK") {
      @Override public void actionPerformed(ActionEvent event) { doOKAction(); }
    };
  }

  protected void doOKAction() {
    ok = true;
    if (dialog != null) dialog.dispose();
  }

  /** Shows the dialog until it closes; true when it closed with OK. */
  public boolean showAndGet() {
    dialog = new JDialog((JDialog) null, title, true);
    JButton okButton = new JButton(getOKAction());
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(event -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    dialog.add(centerPanel, BorderLayout.CENTER);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    ok = false;
    dialog.setVisible(true);
    return ok;
  }
}
