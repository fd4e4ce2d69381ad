// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.openapi.options.Configurable;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A settings page in a modal window: loaded with reset after it is made; Apply, enabled while the
 * page is modified, and OK apply it; Cancel resets it.
 */
final class SettingsWindow {
  private final Configurable configurable;
  private final JDialog dialog;

  SettingsWindow(Configurable configurable) {
    this.configurable = configurable;
    dialog = new JDialog((JDialog) null, "Settings: " + configurable.getDisplayName(), true);
    dialog.add(configurable.createComponent(), BorderLayout.CENTER);
    configurable.reset();
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    JButton apply = new JButton("Apply");
    ok.addActionListener(event -> close(true));
    cancel.addActionListener(event -> close(false));
    apply.addActionListener(event -> configurable.apply());
    Timer timer = new Timer(200, event -> apply.setEnabled(configurable.isModified()));
    timer.start();
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    buttons.add(apply);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override public void windowClosed(java.awt.event.WindowEvent event) { timer.stop(); }
    });
  }

  void show() { dialog.setVisible(true); }

  private void close(boolean ok) {
    if (ok && configurable.isModified()) configurable.apply();
    if (!ok) configurable.reset();
    configurable.disposeUIResources();
    dialog.dispose();
  }
}
