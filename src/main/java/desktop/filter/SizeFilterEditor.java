/*
 * Editor for a SizeFilter using a FilteredDocument of INT_TYPE. The combo index is the rule's
 * mode: 0 is "<", 1 is ">" and 2 is "=".
 */
package desktop.filter;

import desktop.AppStorage;
import desktop.ui.FilteredDocument;

public final class SizeFilterEditor extends FilterRulePanel {
  
  public SizeFilterEditor(SizeFilter rule) {
    super(rule, AppStorage.translate("Size"), new FilteredDocument(8, FilteredDocument.INT_TYPE, null));
    operatorBox.addItem("<");
    operatorBox.addItem(">");
    operatorBox.addItem("=");
    operatorBox.setSelectedIndex(rule.mode);
  }
}
