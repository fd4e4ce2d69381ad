// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.util.indexing.FileBasedIndex;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The application: reads the registrations from the plugin descriptors on the class path
 * (META-INF/plugin.xml and the parts its depends elements name) and opens projects.
 */
public final class Host {
  private static Map<String, List<Element>> extensions;
  private static final Map<String, Object> instances = new HashMap<>();

  /** The extensions of a point, by qualified name such as com.intellij.projectService. */
  public static synchronized List<Element> extensions(String name) {
    if (extensions == null) {
      extensions = new HashMap<>();
      try {
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/plugin.xml"))) read(url);
      } catch (Exception e) {
        throw new IllegalStateException("Cannot read the plugin descriptor", e);
      }
    }
    return extensions.getOrDefault(name, List.of());
  }

  @SuppressWarnings("unchecked")
  private static void read(URL url) throws Exception {
    Element root = new SAXBuilder().build(url).getRootElement();
    for (Element group : (List<Element>) root.getChildren("extensions")) {
      for (Element extension : (List<Element>) group.getChildren()) {
        String name = group.getAttributeValue("defaultExtensionNs") + "." + extension.getName();
        extensions.computeIfAbsent(name, key -> new ArrayList<>()).add(extension);
      }
    }
    for (Element depends : (List<Element>) root.getChildren("depends")) {
      String part = depends.getAttributeValue("config-file");
      URL partUrl = part == null ? null : Host.class.getClassLoader().getResource("META-INF/" + part);
      if (partUrl != null) read(partUrl);
    }
  }

  /** One shared instance of a registered class. */
  public static synchronized Object instance(String className) {
    return instances.computeIfAbsent(className, name -> create(name, null));
  }

  public static <T> T create(Class<T> type, Project project) {
    return type.cast(create(type.getName(), project));
  }

  /** A new instance, made with the project where the class takes one. */
  public static Object create(String className, Project project) {
    try {
      Class<?> type = Class.forName(className);
      for (var constructor : type.getConstructors()) {
        if (Arrays.equals(constructor.getParameterTypes(), new Class<?>[] {Project.class})) return constructor.newInstance(project);
      }
      return type.getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  /** Opens the folder as the one open project; settings are kept in its .idea folder. */
  public static Project open(File folder) {
    Project project = new Project(folder);
    ProjectManager.getInstance().setOpenProject(project);
    PropertiesComponent.getInstance().load(new File(project.getBaseDir(), ".idea/settings.properties"));
    FileBasedIndex.getInstance().refresh();
    return project;
  }
}
