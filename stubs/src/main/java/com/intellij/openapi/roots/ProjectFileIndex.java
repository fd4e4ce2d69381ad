// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every file below the project folder is content and source, but for hidden folders such as
 * .idea; files below a folder named test are test sources.
 */
public class ProjectFileIndex {
  private final Path base;

  private ProjectFileIndex(Project project) { base = project.getBaseDir().toPath(); }

  public static ProjectFileIndex getInstance(Project project) {
    return project.component(ProjectFileIndex.class, ProjectFileIndex::new);
  }

  private Path relative(VirtualFile file) {
    Path path = file.toFile().toPath();
    return path.startsWith(base) ? base.relativize(path) : null;
  }

  public boolean isInContent(VirtualFile file) {
    Path path = relative(file);
    if (path == null) return false;
    for (Path part : path) {
      if (part.toString().startsWith(".")) return false;
    }
    return true;
  }

  public boolean isInSourceContent(VirtualFile file) { return isInContent(file); }

  public boolean isInTestSourceContent(VirtualFile file) {
    if (!isInContent(file)) return false;
    Path folder = relative(file).getParent();
    for (Path part : folder == null ? List.<Path>of() : folder) {
      if (part.toString().equals("test")) return true;
    }
    return false;
  }

  /** The content files, sorted by path. */
  public List<VirtualFile> getContentFiles() {
    try (Stream<Path> paths = Files.walk(base)) {
      return paths.filter(Files::isRegularFile).sorted().map(path -> new VirtualFile(path.toFile()))
          .filter(this::isInContent).collect(Collectors.toList());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
