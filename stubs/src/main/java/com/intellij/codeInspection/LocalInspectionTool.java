// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;
import javax.swing.JComponent;
import org.jdom.Element;

/** An inspection run on a whole file; its settings are written to and read from its profile. */
public abstract class LocalInspectionTool {
  public abstract String getShortName();

  public ProblemDescriptor[] checkFile(PsiFile file, InspectionManager manager, boolean isOnTheFly) { return null; }

  public JComponent createOptionsPanel() { return null; }

  public void readSettings(Element node) {
  }

  public void writeSettings(Element node) {
  }
}
