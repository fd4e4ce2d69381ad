// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.project;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import org.jdom.Element;
import standin.Host;

/** A project opened from a folder. */
public class Project {
  private final File baseDir;
  private final Map<Class<?>, Object> components = new HashMap<>();

  public Project(File baseDir) { this.baseDir = baseDir.getAbsoluteFile(); }

  public File getBaseDir() { return baseDir; }

  /** A service registered as a projectService, made once with this project. */
  public <T> T getService(Class<T> serviceClass) {
    for (Element service : Host.extensions("com.intellij.projectService")) {
      if (serviceClass.getName().equals(service.getAttributeValue("serviceImplementation"))) {
        return component(serviceClass, project -> Host.create(serviceClass, project));
      }
    }
    return null;
  }

  /** The host keeps its per-project parts here. */
  public synchronized <T> T component(Class<T> type, Function<Project, T> factory) {
    return type.cast(components.computeIfAbsent(type, key -> factory.apply(this)));
  }
}
