// Stand-in for the IDE platform (not its real code).
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;
import standin.Host;

/**
 * Keeps, for each registered index and each file its input filter accepts, the keys and values
 * the indexer maps the file to, written with the extension's key descriptor and value
 * externalizer and read back with them on each query. Changed files are indexed again before the
 * first query after a refresh; a rebuild or a new version drops all of an index.
 */
public class FileBasedIndex {
  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(VirtualFile file, V value);
  }

  private static final class Stored {
    final long stamp;
    final byte[] data;

    Stored(long stamp, byte[] data) {
      this.stamp = stamp;
      this.data = data;
    }
  }

  private static final FileBasedIndex INSTANCE = new FileBasedIndex();
  /**
   * Indices live in memory only and are lost when the process ends, unlike the platform, which
   * keeps them on disk between sessions.
   */
  private final Map<String, Map<VirtualFile, Stored>> indices = new HashMap<>();
  private final Map<String, Integer> versions = new HashMap<>();
  private boolean upToDate;

  public static FileBasedIndex getInstance() { return INSTANCE; }

  public synchronized void requestRebuild(ID<?, ?> id) {
    indices.remove(id.getName());
    upToDate = false;
  }

  /** The host calls this when files may have changed on disk. */
  public synchronized void refresh() { upToDate = false; }

  public synchronized <K, V> boolean processValues(ID<K, V> id, K key, VirtualFile inFile,
                                                    ValueProcessor<? super V> processor, GlobalSearchScope scope) {
    update();
    FileBasedIndexExtension<K, V> extension = extension(id);
    for (Map.Entry<VirtualFile, Stored> file : indices.getOrDefault(id.getName(), Map.of()).entrySet()) {
      if ((inFile != null && !inFile.equals(file.getKey())) || !scope.contains(file.getKey())) continue;
      // Each query decodes the whole stored map of every file and compares keys one by one, where
      // the platform looks a key up in an inverted index.
      for (Map.Entry<K, V> entry : read(extension, file.getValue().data).entrySet()) {
        if (entry.getKey().equals(key) && !processor.process(file.getKey(), entry.getValue())) return false;
      }
    }
    return true;
  }

  private static List<FileBasedIndexExtension<?, ?>> extensions() {
    List<FileBasedIndexExtension<?, ?>> extensions = new ArrayList<>();
    for (Element element : Host.extensions("com.intellij.fileBasedIndex")) {
      extensions.add((FileBasedIndexExtension<?, ?>) Host.instance(element.getAttributeValue("implementation")));
    }
    return extensions;
  }

  @SuppressWarnings("unchecked")
  private static <K, V> FileBasedIndexExtension<K, V> extension(ID<K, V> id) {
    for (FileBasedIndexExtension<?, ?> extension : extensions()) {
      if (extension.getName() == id) return (FileBasedIndexExtension<K, V>) extension;
    }
    throw new IllegalArgumentException("No index " + id);
  }

  private void update() {
    if (upToDate) return;
    upToDate = true;
    for (FileBasedIndexExtension<?, ?> extension : extensions()) {
      String name = extension.getName().getName();
      if (!Integer.valueOf(extension.getVersion()).equals(versions.put(name, extension.getVersion()))) indices.remove(name);
      Map<VirtualFile, Stored> files = indices.computeIfAbsent(name, key -> new LinkedHashMap<>());
      Set<VirtualFile> accepted = new HashSet<>();
      // Each run scans all content files of every open project, unlike the platform, which
      // reindexes files as it learns they changed.
      for (Project project : ProjectManager.getInstance().getOpenProjects()) {
        for (VirtualFile file : ProjectFileIndex.getInstance(project).getContentFiles()) {
          if (!extension.getInputFilter().acceptInput(file)) continue;
          accepted.add(file);
          Stored stored = files.get(file);
          if (stored == null || stored.stamp != file.getModificationStamp()) {
            files.put(file, new Stored(file.getModificationStamp(), write(extension, new FileContentImpl(file, project))));
          }
        }
      }
      files.keySet().retainAll(accepted);
    }
  }

  private static <K, V> byte[] write(FileBasedIndexExtension<K, V> extension, FileContent content) {
    Map<K, V> map = extension.getIndexer().map(content);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (DataOutputStream out = new DataOutputStream(bytes)) {
      out.writeInt(map.size());
      for (Map.Entry<K, V> entry : map.entrySet()) {
        extension.getKeyDescriptor().save(out, entry.getKey());
        extension.getValueExternalizer().save(out, entry.getValue());
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return bytes.toByteArray();
  }

  private static <K, V> Map<K, V> read(FileBasedIndexExtension<K, V> extension, byte[] data) {
    Map<K, V> map = new LinkedHashMap<>();
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
      for (int count = in.readInt(); count > 0; count--) {
        map.put(extension.getKeyDescriptor().read(in), extension.getValueExternalizer().read(in));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return map;
  }
}
