/*
 * Base class whose nameSpace becomes the key prefix for IntProperty delegates.
 */
package com.jetbrains.clones.configuration

open class PersistentIdeaSettings(val nameSpace: String)
