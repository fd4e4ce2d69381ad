/*
 * Lets an Int property be delegated to a JSpinner. The constructor installs a number model bounded
 * by the range and step, and reads and writes go straight to the spinner's value.
 */
package com.jetbrains.clones.languagescope.common

import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import kotlin.ranges.IntRange
import kotlin.reflect.KProperty

class IntSpinner(private val spinner: JSpinner, range: IntRange, step: Int, initialValue: Int = range.start) {
  init {
    spinner.model = SpinnerNumberModel(initialValue, range.start, range.endInclusive, step)
  }

  operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = spinner.value as Int

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
    spinner.value = value
  }
}
