// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import java.util.List;

public class InspectionManager {
  private final Project project;

  public InspectionManager(Project project) { this.project = project; }

  public Project getProject() { return project; }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, TextRange rangeInElement, String description,
                                                   boolean onTheFly, LocalQuickFix... fixes) {
    // onTheFly is dropped here; the platform's descriptor keeps it for isOnTheFly.
    return new ProblemDescriptor(psiElement, rangeInElement, description, List.of(fixes));
  }
}
