// Stand-in for the IDE platform (not its real code).
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;
import java.io.File;

/** The project has one profile, kept in .idea/inspectionProfile.xml. */
public class InspectionProjectProfileManager {
  private final InspectionProfileImpl profile;

  private InspectionProjectProfileManager(Project project) {
    profile = new InspectionProfileImpl(new File(project.getBaseDir(), ".idea/inspectionProfile.xml"));
  }

  public static InspectionProjectProfileManager getInstance(Project project) {
    return project.component(InspectionProjectProfileManager.class, InspectionProjectProfileManager::new);
  }

  public InspectionProfileImpl getCurrentProfile() { return profile; }
}
