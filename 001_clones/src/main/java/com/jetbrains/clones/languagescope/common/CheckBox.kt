/*
 * Delegate that mirrors a Boolean property onto a Swing check box's selection, read on get and set
 * on write.
 */
package com.jetbrains.clones.languagescope.common

import javax.swing.JCheckBox
import kotlin.reflect.KProperty

class CheckBox(private val checkBox: JCheckBox) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return checkBox.isSelected
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        checkBox.isSelected = value
    }
}
