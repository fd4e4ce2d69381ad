// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  default String getName() { return getFamilyName(); }

  String getFamilyName();

  void applyFix(Project project, ProblemDescriptor descriptor);

  default boolean startInWriteAction() { return true; }
}
