/*
 * Holds the Apply, Off and Hide buttons of the filter frame and routes each click back to that
 * FilterFrame through a single listener that dispatches on the event source.
 */
package desktop.browser2;

import desktop.AppStorage;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A button panel for the filter dialogs.
 */
final class ButtonPanel extends JPanel implements ActionListener {

	private desktop.ui.KeyNavButton applyButton;
	private desktop.ui.KeyNavButton offButton;
	private desktop.ui.KeyNavButton hideButton;

	private FilterFrame filterFrame;

	ButtonPanel(FilterFrame win) {
		// Centered row with 40 pixel horizontal and 10 pixel vertical gaps.
		super(new FlowLayout(FlowLayout.CENTER, 40, 10));
		filterFrame = win;

		applyButton = new desktop.ui.KeyNavButton("Apply");
		offButton = new desktop.ui.KeyNavButton(AppStorage.translate("Off"));
		offButton.setToolTipText(AppStorage.translate("Stop_and_reset"));
		hideButton = new desktop.ui.KeyNavButton(AppStorage.translate("Hide"));

		applyButton.addActionListener(this);
		offButton.addActionListener(this);
		hideButton.addActionListener(this);

		add(applyButton);
		add(offButton);
		add(hideButton);
	}

	/**
	 * Any source other than Apply or Off hides the frame. After clearing, Off disables itself
	 * until setResetEnabled turns it back on.
	 */
	public final synchronized void actionPerformed(ActionEvent event) {
		if (applyButton == event.getSource()) {
			filterFrame.applyFilter();
		} else if (offButton == event.getSource()) {
			filterFrame.clearFilter();
			offButton.setEnabled(false);
		} else {
			filterFrame.setVisible(false);
		}
	}

	final void setResetEnabled(boolean truth) {
		offButton.setEnabled(truth);
	}
}
