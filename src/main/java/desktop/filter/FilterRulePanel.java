package desktop.filter;

import desktop.dialog.Confirmable;
import desktop.ui.HistoryComboBox;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

/**
    Common filter rule panel class.
*/

abstract class FilterRulePanel extends JPanel implements Confirmable, ActionListener{

private final FilterRule rule;
private HistoryComboBox textField;
private JCheckBox enabledBox;
private JComboBox optionBox;
/**
 * Created empty and added to the panel; this class never adds items to it.
 */
protected JComboBox operatorBox = new JComboBox();

/**
    Initializes the panel with the rule's comparison mode, option and
    user string.

    @param rule      the rule to get attributes from.
    @param label     the rule label for the check-box at the left.
    @param document  the document filtering the text field input.
*/

FilterRulePanel(FilterRule rule, String label, AbstractDocument document){

    super(new FlowLayout());

    this.rule = rule;

    textField = new HistoryComboBox(10, document, 10, rule.text);
    enabledBox = new JCheckBox(label, rule.enabled);
    enabledBox.addActionListener(this);
    optionBox = new JComboBox(rule.getOptions());
    optionBox.setSelectedIndex(rule.selectedIndex);

    add(enabledBox);
    add(operatorBox);
    add(textField);
    add(optionBox);

    // The controls start in the state given by the rule's enabled flag.
    setEnabled(rule.enabled);
}

/**
    Enables/disables rule's controls.
*/

public void actionPerformed(ActionEvent e){setEnabled(enabledBox.isSelected());}

/**
    Disables this rule and it's GUI controls.
*/

public void disableRule(){

    // setSelected does not fire an action event, so the controls are disabled explicitly.
    enabledBox.setSelected(false);
    setEnabled(false);
}

/**
    Sets this rule object's values from the editor component's controls.

    @return always true.
*/

public boolean confirm(){

    rule.enabled = enabledBox.isSelected();
    rule.mode = operatorBox.getSelectedIndex();
    rule.selectedIndex = optionBox.getSelectedIndex();
    // The current item of the editable combo box becomes the rule text.
    rule.text = (String)textField.getSelectedItem();
    // reset makes the rule recompute its value from the new text on the next getValue call.
    rule.reset();

    return true;
}

/**
    Validates user's entry.

    @param node  entry node to validate.

    @return true if valid, false in case of error.
*/

public boolean validate(Object node){

    return true;
}

/**
    Enables or disables the filter rule's controls.

    @param enabled  true or false.
*/

public void setEnabled(boolean enabled){

    // The check box stays enabled so a disabled rule can be switched back on. super is not called,
    // so the panel's own enabled flag does not change.
    operatorBox.setEnabled(enabled);
    textField.setEnabled(enabled);
    optionBox.setEnabled(enabled);
}

}
