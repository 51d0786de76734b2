/*
 * Sets up a FilterSet whose content rule is a FileAcceptFilter and whose compare result is the
 * negation of the inherited compare.
 */
package desktop.filter;

final class FileFilterSetup extends FilterSet {

  @Override
  protected final void createContentRule() {
    contentRule = new FileAcceptFilter(this);
  }
  
  @Override
  protected final boolean compare(int line, long s1, long s2) {
    if (!super.compare(line, s1, s2)) {
      return true;
    }
    return false;
  }
}
