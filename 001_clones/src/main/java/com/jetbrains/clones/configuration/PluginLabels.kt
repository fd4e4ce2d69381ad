package com.jetbrains.clones.configuration

import java.text.MessageFormat
import java.util.ResourceBundle

/**
 * The plugin's texts, from messages/PluginLabels.properties, with {0}-style parameters.
 */
object PluginLabels {
    private val bundle = ResourceBundle.getBundle("messages.PluginLabels")

    fun getMessage(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
