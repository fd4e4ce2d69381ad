// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.project;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private final List<Project> openProjects = new ArrayList<>();

  public static ProjectManager getInstance() { return INSTANCE; }

  public synchronized Project[] getOpenProjects() { return openProjects.toArray(new Project[0]); }

  /** The host keeps one project open at a time. */
  public synchronized void setOpenProject(Project project) {
    openProjects.clear();
    openProjects.add(project);
  }
}
