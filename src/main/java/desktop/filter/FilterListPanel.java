/*
 * Swing panel that edits a ContentFilter's word list and its text, case-sensitivity and sort-order
 * switches. Words are copied from the owner into listModel at construction. After that they change
 * only in that model, through the new and cancel buttons and double-click edits. confirm writes
 * them back together with the checkbox states. The new button and ListDoubleClickListener both
 * open a TextInputFrame with this panel as its Confirmable. validate adds the given text,
 * replacing editingItem when one is set.
 */
package desktop.filter;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.dialog.Confirmable;
import desktop.menu.TextFieldMenu;
import desktop.ui.EnterTabTextField;
import desktop.ui.TextInputFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ixrivex.MultiDriveApplet;

public final class FilterListPanel extends JPanel implements Confirmable, ActionListener, ListDataListener {
  JCheckBox textCheckBox;
  private JCheckBox caseCheckBox;
  private JCheckBox sortCheckBox;
  JButton newButton;
  private JButton cancelButton;
  private DefaultListModel listModel = new DefaultListModel();
  JList list = new JList(listModel);
  
  JTextField textField;
  
  private final ContentFilter owner;
  /**
   * Word chosen by a double-click for editing, or null when the new button started the input.
   * validate removes it before adding the new text.
   */
  String editingItem;
  
  FilterListPanel(ContentFilter owner) {
    super(new BorderLayout());
    this.owner = owner;
    textField = new EnterTabTextField(20);
    new TextFieldMenu(textField);
    
    list.setValueIsAdjusting(false);
    list.addMouseListener(new ListDoubleClickListener(this));
    JScrollPane listPane = new JScrollPane(list);
    
    Enumeration words;
    // getWords may return null, and the list then starts empty.
    if((words=owner.getWords())!=null) {
      while(words.hasMoreElements()) {
        listModel.addElement(words.nextElement());
      }
    }
    listPane.setPreferredSize(new Dimension(180, 40));
    
    // Starts from owner.enabled. While unchecked, the list, buttons and option checkboxes are
    // disabled through setEnabled.
    textCheckBox = new JCheckBox(AppStorage.translate("Text"), owner.enabled);
    textCheckBox.addActionListener(this);
    caseCheckBox = new JCheckBox(AppStorage.translate("Case_sensitive"), owner.isCaseSensitive());
    sortCheckBox = new JCheckBox(AppStorage.translate("Use_sort_order"), owner.isRestartScan());
    
    JPanel buttonPanel = new JPanel(new BorderLayout());
    newButton = new JButton(IconCache.instance.getIcon("new"));
    cancelButton = new JButton(IconCache.instance.getIcon("cancel"));
    cancelButton.addActionListener(this);
    newButton.addActionListener(this);
    Dimension buttonDimension = new Dimension(25, 30);
    newButton.setPreferredSize(buttonDimension);
    cancelButton.setPreferredSize(buttonDimension);
    buttonPanel.add(BorderLayout.NORTH, newButton);
    buttonPanel.add(BorderLayout.SOUTH, cancelButton);
    
    add(BorderLayout.WEST, textCheckBox);
    add(BorderLayout.CENTER, listPane);
    add(BorderLayout.EAST, buttonPanel);
    JPanel settingsPanel = new JPanel(new BorderLayout());
    settingsPanel.add(BorderLayout.SOUTH, caseCheckBox);
    settingsPanel.add(BorderLayout.NORTH, sortCheckBox);
    add(BorderLayout.SOUTH, settingsPanel);
    // Applies owner.enabled to the controls. The sort checkbox is changed here only when disabling
    // or when the list already holds more than one word.
    setEnabled(owner.enabled);
    // Attached after the initial words are loaded, so loading them fires nothing here. From now on
    // each add or removal re-checks the sort checkbox against the list size.
    listModel.addListDataListener(this);
    setFocusCycleRoot(true);
  }
  
  /**
   * Copies every checkbox state and the current words to the owner and always returns true.
   */
  public final boolean confirm() {
    owner.enabled = textCheckBox.isSelected();
    owner.setCaseSensitive(caseCheckBox.isSelected());
    owner.setRestartScan(sortCheckBox.isSelected());
    owner.setWords(listModel.elements());
    return true;
  }
  
  /**
   * Blank or whitespace-only text is ignored. Otherwise the edited word, if any, loses its first
   * equal entry, and the new text is appended at the end, so an edited word moves to the bottom.
   * Returns true in every case.
   */
  public final boolean validate(Object obj) {
    if(obj.toString().trim().length()>0) {
      if(editingItem != null) {
        listModel.removeElement(editingItem);
      }
      listModel.addElement(obj.toString());
    }
    return true;
  }
  
  public final void actionPerformed(ActionEvent e) {
    Object source;
    if((source=e.getSource())==newButton) {
      // Cleared so that validate appends the new text instead of replacing the word last chosen by
      // a double-click.
      editingItem = null;
      // The frame is placed at the new button's corner converted into desktop pane coordinates.
      new TextInputFrame("Input", this, textField, SwingUtilities.convertPoint(newButton, 0, 0, MultiDriveApplet.desktopPane));
    } else if(source==cancelButton) {
      int[] sel = list.getSelectedIndices();
      // Last first, so removing one word does not move the others still to be removed.
      for(int i=sel.length-1; i>=0; i--) {
        listModel.remove(sel[i]);
      }
    } else if(source==textCheckBox) {
      setEnabled(textCheckBox.isSelected());
    }
  }
  
  public final void setEnabled(boolean enabled) {
    list.setEnabled(enabled);
    newButton.setEnabled(enabled);
    cancelButton.setEnabled(enabled);
    caseCheckBox.setEnabled(enabled);
    // Disabling always disables the sort checkbox. Enabling turns it on only when the list has at
    // least two words, matching the rule kept by intervalAdded and intervalRemoved.
    if(!enabled) {
      sortCheckBox.setEnabled(enabled);
    } else if(listModel.getSize()>1) {
      sortCheckBox.setEnabled(enabled);
    }
  }

  public final void clearSelection() {
    textCheckBox.setSelected(false);
    // setSelected fires no action, so the list and its buttons are disabled here.
    setEnabled(false);
  }

  public final void intervalAdded(ListDataEvent e) {
    // Sort order is offered only while the list holds two or more words. For example, removing one
    // of two words disables it.
    sortCheckBox.setEnabled(listModel.getSize()>1);
  }

  public final void intervalRemoved(ListDataEvent e) {
    sortCheckBox.setEnabled(listModel.getSize()>1);
  }

  /**
   * Content changes leave the size as it is, so the sort checkbox needs no update.
   */
  public final void contentsChanged(ListDataEvent e) {
  }
}
