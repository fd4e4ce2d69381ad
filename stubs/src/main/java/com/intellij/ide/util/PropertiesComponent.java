// Stand-in for the IDE platform (not its real code).
package com.intellij.ide.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

/** String values by key, saved to the open project folder at each change. */
public class PropertiesComponent {
  private static final PropertiesComponent INSTANCE = new PropertiesComponent();
  private final Properties values = new Properties();
  private File file;

  public static PropertiesComponent getInstance() { return INSTANCE; }

  public synchronized void load(File file) {
    this.file = file;
    values.clear();
    if (!file.isFile()) return;
    try (Reader reader = new FileReader(file)) {
      values.load(reader);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public synchronized String getValue(String key) { return values.getProperty(key); }

  public synchronized void setValue(String key, String value) {
    // A null value throws here, while the platform removes the key.
    values.setProperty(key, value);
    if (file == null) return;
    file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file)) {
      values.store(writer, null);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int getInt(String key, int defaultValue) {
    String value = getValue(key);
    // Text that is not a number throws here; the platform's getInt returns the default.
    return value == null ? defaultValue : Integer.parseInt(value);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    String value = getValue(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
