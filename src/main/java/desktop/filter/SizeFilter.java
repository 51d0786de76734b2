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
    // The text is parsed as a float and truncated toward zero. "1.5" in KB gives 1 << 10 = 1024,
    // not 1536. Non-numeric text throws NumberFormatException.
    long initial = ((Float)new Float(text)).longValue();
    switch(selectedIndex) {
      case 0 :
        cachedValue = initial;
        break;
      case 1 :
        cachedValue = initial << 10;
        break;
      case 2:
        cachedValue = initial * 1048576l; // 1024*1024
        break;
      // Any unit index other than 0 to 2 counts as GB.
      default:
        cachedValue = initial * 1073741824l; // 1024*1024*1024
        break;
    }
  }
}
