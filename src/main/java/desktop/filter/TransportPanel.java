/*
 * Button row for FilterDialog. The action button's label and effect follow getLoadProgress: state
 * 2 pauses, 1 resumes, and anything else applies the filter. The Off button stops the scan and
 * resets the fields, and Hide hides the dialog.
 */
package desktop.filter;

import desktop.AppStorage;
import desktop.ui.KeyNavButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class TransportPanel extends JPanel implements ActionListener {
  private KeyNavButton actionButton;
  private KeyNavButton stopButton;
  private KeyNavButton hideButton;
  private FilterDialog owner;
  
  TransportPanel(FilterDialog owner) {
    super(new FlowLayout(FlowLayout.CENTER, 40, 10));
    this.owner = owner;
    
    // The label stays empty until updateButtons sets it.
    actionButton = new KeyNavButton("");
    stopButton = new KeyNavButton(AppStorage.translate("Off"));
    stopButton.setToolTipText(AppStorage.translate("Stop_and_reset"));
    hideButton = new KeyNavButton(AppStorage.translate("Hide"));
    
    actionButton.addActionListener(this);
    stopButton.addActionListener(this);
    hideButton.addActionListener(this);
    
    add(actionButton);
    add(stopButton);
    add(hideButton);
  }
  
  /**
   * Returns 0, the Apply state, when the dialog has no app attached.
   */
  private int getState() {
    if (owner.app == null) {
      return 0;
    }
    return owner.app.panel.getLoadProgress();
  }
  
  public final void updateButtons(int state) {
    boolean enable;
    switch (state) {
      case 2:
        actionButton.setText(AppStorage.translate("Pause"));
        enable = true;
        break;
      case 1:
        actionButton.setText(AppStorage.translate("Continue"));
        enable = true;
        break;
      default:
        actionButton.setText(AppStorage.translate("Apply"));
        // In the Apply state, Off is enabled only when the filter has active rules or its name
        // filter is on.
        enable = owner.app.panel.filter.hasActiveRules() || owner.app.panel.filter.nameFilter.enabled;
        break;
    }
    stopButton.setEnabled(enable);
  }
  
  @Override
  public final synchronized void actionPerformed(ActionEvent e) {
    if (actionButton == e.getSource()) {
      switch (getState()) {
        case 2:
          owner.pauseScan();
          break;
        case 1:
          owner.resumeScan();
          break;
        default:
          owner.applyFilter();
          break;
      }
      // The state is read again after the call, so the label shows where the scan now is. For
      // example, it shows Pause after Apply when the progress then reports 2.
      updateButtons(getState());
    }
    else if (stopButton == e.getSource()) {
      // Stops the scan and resets the fields, then returns the buttons to the Apply layout without
      // reading the task state.
      owner.stopScan();
      owner.resetFields();
      actionButton.setText(AppStorage.translate("Apply"));
      stopButton.setEnabled(false);
    }
    else {
      // Any other source is the Hide button.
      owner.setVisible(false);
    }
  }
}
