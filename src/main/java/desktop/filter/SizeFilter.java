package desktop.filter;

public final class SizeFilter extends FilterRule {
  private static final transient String[] units = new String[] {"Byte", "KB", "MB", "GB"};
  
  public SizeFilter(String value, int operator, int unit) {
    super();
    text = value;
    mode = operator;
    selectedIndex = unit;
  }
  
  @Override
  protected final String[] getOptions() {
    return units;
  }

  @Override
  protected final void computeValue() {
    // The text is parsed as a number and only the result in bytes is truncated toward zero. "1.5"
    // in KB gives 1536. Non-numeric text throws NumberFormatException.
    double initial = Double.parseDouble(text);
    switch(selectedIndex) {
      case 0 :
        cachedValue = (long) initial;
        break;
      case 1 :
        cachedValue = (long) (initial * 1024);
        break;
      case 2:
        cachedValue = (long) (initial * 1048576l); // 1024*1024
        break;
      // Any unit index other than 0 to 2 counts as GB.
      default:
        cachedValue = (long) (initial * 1073741824l); // 1024*1024*1024
        break;
    }
  }
}
