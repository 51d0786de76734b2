/*
 * Accepts a file exactly when the inherited ContentFilter.matches rejects it, inverting that test.
 */
package desktop.filter;

import java.io.File;

final class FileAcceptFilter extends ContentFilter {
  FileAcceptFilter(FileFilterSetup f) {
    super();
  }
  
  @Override
  public final boolean matches(File file) {
    if (!super.matches(file)) {
      return true;
    }
    return false;
  }
}
