/*
 * Acts as a property delegate that keeps an Int in the application-wide PropertiesComponent under
 * the key nameSpace + "." + propertyName, for example "ns.size", and falls back to defaultValue
 * when the key is unset.
 */
package com.jetbrains.clones.configuration

import com.intellij.ide.util.PropertiesComponent

import kotlin.reflect.KProperty

class IntProperty(val defaultValue: Int) {
    operator fun getValue(thisRef: PersistentIdeaSettings, property: KProperty<*>): Int =
            PropertiesComponent.getInstance().getInt(thisRef.nameSpace + "." + property.name, defaultValue)

    operator fun setValue(thisRef: PersistentIdeaSettings, property: KProperty<*>, value: Int) {
        PropertiesComponent.getInstance().setValue(thisRef.nameSpace + "." + property.name, value.toString())
    }
}
