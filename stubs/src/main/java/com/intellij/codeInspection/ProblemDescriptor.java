// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import java.util.List;

/** A problem: a range in an element, its description and the fixes offered. */
public class ProblemDescriptor {
  private final PsiElement psiElement;
  private final TextRange range;
  private final String description;
  private final List<LocalQuickFix> fixes;

  ProblemDescriptor(PsiElement psiElement, TextRange range, String description, List<LocalQuickFix> fixes) {
    this.psiElement = psiElement;
    this.range = range;
    this.description = description;
    this.fixes = fixes;
  }

  public PsiElement getPsiElement() { return psiElement; }

  /** The range in the file. */
  public TextRange getTextRange() {
    return new TextRange(psiElement.getTextRange().getStartOffset() + range.getStartOffset(),
                         psiElement.getTextRange().getStartOffset() + range.getEndOffset());
  }

  public String getDescriptionTemplate() { return description; }

  public List<LocalQuickFix> getFixes() { return fixes; }
}
