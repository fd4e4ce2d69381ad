/*
 * Builds the common inspection options UI from the given configuration and returns its Swing
 * panel.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.languagescope.DuplicateScope
import javax.swing.JPanel

fun createCommonOptionsPanel(duplicateScope: DuplicateScope, inspectionState: CommonDuplicateInspectionConfiguration): JPanel =
    CommonDuplicateInspectionOptions(inspectionState).panel
