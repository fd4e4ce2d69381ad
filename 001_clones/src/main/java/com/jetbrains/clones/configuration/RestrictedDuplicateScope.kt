/*
 * Lists the scopes that duplicate search can be limited to. toString returns the display id, while
 * GlobalSettings stores the enum name.
 */
package com.jetbrains.clones.configuration

enum class RestrictedDuplicateScope(val id: String) {
    EVERYWHERE("Everywhere"),
    DEPENDED_MODULES("Depended modules"),
    SAME_MODULE("Same module"),
    SAME_FILE("Same file");

    override fun toString(): String = id
}
