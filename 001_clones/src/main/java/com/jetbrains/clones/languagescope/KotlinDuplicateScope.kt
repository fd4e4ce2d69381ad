/*
 * Supplies the Kotlin rules for duplicate search: which files and subtrees are indexed, which
 * nodes are noise, which tokens are anonymized, and how nodes are weighed and hashed. Indexing
 * starts at the outermost FUN nodes and takes either their expression body or their outermost
 * BLOCK nodes. Node kinds are matched by the string form of tokenType. The settings object
 * returned as indexConfiguration also holds the flags that isAnonymized reads.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.languagescope.common.createCommonOptionsPanel
import com.jetbrains.clones.structures.TextClone
import javax.swing.JPanel

class KotlinDuplicateScope : DuplicateScope {
  override val languageName: String = "Kotlin"

  /**
   * Only files that ProjectFileIndex reports as source content are accepted.
   */
  override fun acceptsFile(project: Project, file: VirtualFile): Boolean {
    val index = ProjectFileIndex.getInstance(project)
    return index.isInSourceContent(file)
  }

  override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> {
    // Given one FUN node, a direct "=" token child means the last child is the body. Otherwise
    // each outermost BLOCK below the node is returned, so lambda blocks nested in the top block
    // are not listed separately.
    fun extractIndexedElements(ast: LighterAST, node: LighterASTNode): List<LighterASTNode> {
      val children = ast.getChildren(node)
      // An element with an expression body ("= ...") is indexed by that expression only
      val isExpression = children.any { (it as? LighterASTTokenNode)?.text == "=" }
      return if (isExpression) {
        listOf(children.last())
      } else {
        findFirstChildren(ast, node) { it.tokenType.toString() == "BLOCK" }
      }
    }

    // The search stops at the first FUN on each path, so local functions stay inside their
    // enclosing body and are not indexed on their own.
    return ast.root
      .let { findFirstChildren(ast, it) { child -> child.tokenType.toString() == "FUN" } }
      .flatMap { extractIndexedElements(ast, it) }
  }

  override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
    // Zero-length nodes and direct children of a KDoc node are noise. Other nodes are noise only
    // if their type is in commonNoiseElements.
    if (node.endOffset - node.startOffset == 0) {
      return true
    }
    val parent = ast.getParent(node)
    if (parent?.tokenType.toString() == "KDoc") {
      return true
    }
    return commonNoiseElements.contains(node.tokenType.toString())
  }

  private val settings = CommonDuplicateIndexConfiguration(languageName)
  /**
   * Comments, semicolons, whitespace and braces, all dropped as noise by type.
   */
  private val commonNoiseElements = setOf("EOL_COMMENT", "BLOCK_COMMENT", "SEMICOLON", "WHITE_SPACE", "LBRACE", "RBRACE")

  private fun isIdentifier(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    if (node.tokenType.toString() == "IDENTIFIER") {
      val text = node.text
      // Matches an identifier only by the case of its first letter: "count" matches, "String" does
      // not.
      return text.first().isLowerCase()
    }
    return false
  }

  private fun getGrandparent(ast: LighterAST, node: LighterASTNode): LighterASTNode? {
    // The inner return exits getGrandparent. The result is null when the node or its parent has no
    // parent.
    return ast.getParent(node)?.let { return ast.getParent(it) }
  }

  private fun isFunctionName(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    if (node.tokenType.toString() == "IDENTIFIER") {
      val grandparent = getGrandparent(ast, node)
      // An identifier counts as a function name when its grandparent is a CALL_EXPRESSION, as with
      // the callee of a call.
      return (grandparent?.tokenType.toString() == "CALL_EXPRESSION")
    }

    return false
  }

  private fun isLiteral(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    val literalNodes = setOf(
      "INTEGER_LITERAL",
      "FLOAT_CONSTANT",
      "REGULAR_STRING_PART"
    )
    return literalNodes.contains(node.tokenType.toString())
  }

  private fun isClassName(ast: LighterAST, node: LighterASTTokenNode): Boolean {
      if (node.tokenType.toString() == "IDENTIFIER") {
          val text = node.text
          return text.first().isUpperCase()
      }
      return false
  }

  private fun isType(ast: LighterAST, node: LighterASTTokenNode): Boolean {
      if (node.tokenType.toString() == "IDENTIFIER") {
          val grandparent = getGrandparent(ast, node)
          return grandparent?.tokenType.toString() == "USER_TYPE"
      }
      return false
  }

  override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
    // Branches are tried in order. A lowercase callee follows anonymizeFunctions, other lowercase
    // identifiers follow anonymizeIdentifiers (this includes lowercase names under USER_TYPE,
    // which reach isIdentifier before isType), and uppercase identifiers are never anonymized.
    // Tokens that are neither identifiers nor literals, such as keywords, fall through to true.
    return when {
      isFunctionName(ast, node) -> settings.anonymizeFunctions
      isIdentifier(ast, node) -> settings.anonymizeIdentifiers
      isLiteral(ast, node) -> settings.anonymizeLiterals
      isType(ast, node) -> false
      isClassName(ast, node) -> false
      else -> true
    }
  }

  override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
    // Every node type except BLOCK is tied to its duplicates.
    return when (node.tokenType.toString()) {
      "BLOCK" -> false
      else -> true
    }
  }

  override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
    // These wrapper node types are never reported as duplicates on their own.
    return when (node.tokenType.toString()) {
      "VALUE_ARGUMENT_LIST" -> true
      "LAMBDA_EXPRESSION" -> true
      "FUN" -> true
      "BODY" -> true
      "THEN" -> true
      "BLOCK" -> true
      "FUNCTION_LITERAL" -> true
      "LAMBDA_ARGUMENT" -> true
      "WHEN_ENTRY" -> true
      else -> false
    }
  }

  override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
    val parent = ast.getParent(node)

    val parentNodeType = parent?.tokenType.toString()
    // A child of a BLOCK weighs 3, even if it is a token. Any other token weighs 0 if its text is
    // in the punctuation set and 1 otherwise: "." gives 0, an identifier gives 1. Other composite
    // nodes weigh 0.
    return when {
      parentNodeType == "BLOCK" -> 3 // Direct children of a block weigh more
      node is LighterASTTokenNode -> {
        if (node.text in setOf("(", ")", ".", ",", "[", "]", "+", "=", "?:", "?.", "!!.", "{", "}", "\$", "\${")) 0 else 1
      }
      else -> 0
    }
  }

  override fun getNormalizedHash(hasher: LightAstNodeHasher,
                                 ast: LighterAST,
                                 node: LighterASTNode,
                                 nodeChildren: List<LighterASTNode>): Long {
    // Only the children's hashes, in order, are passed to longHash. The node's own type and text
    // are not, so two nodes whose children hash alike get the same result.
    return nodeChildren
      .map { hasher.getHashInfo(it).hash }.longHash()
  }

  override val indexConfiguration: DuplicateIndexConfiguration get() = settings

  override fun createDefaultConfiguration(): DuplicateInspectionConfiguration =
      CommonDuplicateInspectionConfiguration(45, true)

  /**
   * The state is cast to CommonDuplicateInspectionConfiguration, so the configuration given here
   * must have that type, as createDefaultConfiguration's does.
   */
  override fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel {
    return createCommonOptionsPanel(this, state as CommonDuplicateInspectionConfiguration)
  }

  override fun processDuplicate(project: Project, textClone: TextClone): TextClone? {
    // Clones are passed through unchanged. The interface allows null, but this method never
    // returns it.
    return textClone
  }
}

/**
 * Pre-order search that collects each node matching condition, in tree order, without descending
 * into a match. The start node is tested first, so if it matches the result is only that node. If
 * nothing matches, the list is empty.
 */
fun findFirstChildren(ast: LighterAST, node: LighterASTNode, condition: (LighterASTNode) -> Boolean): MutableList<LighterASTNode> {
    fun findFirstChildrenImpl(node: LighterASTNode, result: MutableList<LighterASTNode>) {
        if (condition(node)) {
            result.add(node)
            return
        }

        ast.getChildren(node).forEach {
            findFirstChildrenImpl(it, result)
        }
    }

    val result: MutableList<LighterASTNode> = mutableListOf()
    findFirstChildrenImpl(node, result)

    return result
}
