// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import java.util.HashSet;
import java.util.Set;

public final class PsiTreeUtil {
  /** The nearest element that holds both, each counting as its own ancestor. */
  public static PsiElement findCommonParent(PsiElement first, PsiElement second) {
    Set<PsiElement> ancestors = new HashSet<>();
    for (PsiElement element = first; element != null; element = element.getParent()) ancestors.add(element);
    for (PsiElement element = second; element != null; element = element.getParent()) {
      if (ancestors.contains(element)) return element;
    }
    return null;
  }
}
