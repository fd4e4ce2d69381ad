// Stand-in for the IDE platform (not its real code).
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
}
