package desktop.filter;

import desktop.AppStorage;

import javax.swing.text.DefaultStyledDocument;

public final class TimeFilterEditor extends FilterRulePanel {

  public TimeFilterEditor(TimeFilter rule) {
    super(rule, AppStorage.translate("Time"), new DefaultStyledDocument());
    // With only two items, mode 0 is "<" and mode 1 is "=". TimeFilter maps mode 0 to '<' and other
    // modes to '='.
    operatorBox.addItem("<");
    operatorBox.addItem("=");
    operatorBox.setSelectedIndex(rule.mode);
  }
}
