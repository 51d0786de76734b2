/*
 * Provides a modal-layer internal frame for editing the FilterState held by the owner's
 * controller. A Common tab takes the directory, name pattern, case and subdirectory options, and a
 * Contains tab holds a CriteriaPanel. The constructor builds the layout, adds the frame to the
 * desktop pane, centers it over the browser panel and shows it. applyFilter writes the fields into
 * the session and then refreshes or navigates. While the frame is visible, setVisible keeps
 * browsing disabled. Closing only hides the frame, so reloadAndShow can bring the same instance
 * back.
 */
package desktop.browser2;

import desktop.IconCache;
import desktop.AppStorage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import ixrivex.MultiDriveApplet;

/**
 * Provides a UI for creating the filter parameters, 
 *such as by name, by size or by modified date.
 */
public final class FilterFrame extends JInternalFrame {
	private JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
	private ButtonPanel buttonPanel;

	private JCheckBox caseSensitiveBox;
	private JCheckBox subdirBox;

	private desktop.ui.HistoryComboBox directoryBox;
	/**
	 * Name pattern box, prefilled below with common wildcard patterns.
	 */
	private desktop.ui.HistoryComboBox fileBox = new desktop.ui.HistoryComboBox(10, new desktop.ui.FilteredDocument(80, desktop.ui.FilteredDocument.FILE_TYPE, "?*"), 10, null);

	/** The parent browser frame this filter belongs to (via parent layout). */
	private BrowserFrame owner;
	private CriteriaPanel criteriaPanel;

	/**
	 * Initializes the dialog layout now.
	 */
	public FilterFrame(BrowserFrame browser) {
            super(AppStorage.translate("Filter"));
            setFrameIcon(IconCache.instance.getIcon("find"));
            // Hiding instead of disposing lets reloadAndShow reuse this frame.
            setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);


            // Must be set before reloadAndShow and setVisible read owner.
            owner = browser;

            fileBox.addItem("*");
            fileBox.addItem("*.jpg");
            fileBox.addItem("*.mp3");
            fileBox.addItem("*.avi");
            fileBox.addItem("*.mp4");
            fileBox.addItem("*.mkv");

            // Starts with the path currently shown by the browser.
            directoryBox = new desktop.ui.HistoryComboBox(10, new desktop.ui.FilteredDocument(160, desktop.ui.FilteredDocument.FILE_TYPE, null), 20, browser.controller.getLocation().path);
            // Restores the pattern from the last Apply, so reopening shows the active filter.
            if (browser.controller.session.nameRule.getPattern() != null)
                fileBox.setSelectedItem(browser.controller.session.nameRule.getPattern());

            new desktop.menu.TextFieldMenu(fileBox.getTextComponent());
            new desktop.menu.HistoryMenu(directoryBox.getTextComponent(), 1, null, null);

            caseSensitiveBox = new JCheckBox(AppStorage.translate("Case_sensitive"), browser.controller.session.nameRule.isCaseSensitive());
            // The subdirectory option is stored as nameRule.enabled; FilterState.toQuery turns it
            // into the r=1 parameter.
            subdirBox = new JCheckBox(AppStorage.translate("Include_subdirectories"), browser.controller.session.nameRule.enabled);

            criteriaPanel = new CriteriaPanel(browser.controller.session, this);
            buttonPanel = new ButtonPanel(this);

            // Keeps the pattern box at least 60 pixels wide.
            Dimension size = fileBox.getPreferredSize();
            if (size.width < 60)
                fileBox.setPreferredSize(new Dimension(60, size.height));

            JPanel commonCriteriaPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gridc = new GridBagConstraints();
            gridc.insets = new Insets(4, 4, 4, 4);

            // The Dir label takes one cell and the directory box spans the rest of the row;
            // gridwidth is then reset for the next row.
            commonCriteriaPanel.add(new JLabel("Dir", SwingConstants.CENTER), gridc);
            gridc.gridwidth = GridBagConstraints.REMAINDER;
            gridc.fill = GridBagConstraints.HORIZONTAL;
            commonCriteriaPanel.add(directoryBox, gridc);
            gridc.gridwidth = 1;

            // Nested panel keeps the File label and the pattern box together on one row.
            JPanel p = new JPanel(new GridBagLayout());
            p.add(new JLabel("File", SwingConstants.CENTER), gridc);
            p.add(fileBox, gridc);
            gridc.weightx = 0;
            gridc.gridwidth = GridBagConstraints.REMAINDER;
            commonCriteriaPanel.add(p, gridc);

            commonCriteriaPanel.add(caseSensitiveBox, gridc);
            commonCriteriaPanel.add(subdirBox, gridc);

            tabbedPane.addTab(AppStorage.translate("Common"), commonCriteriaPanel);
            tabbedPane.addTab(AppStorage.translate("Contains"), criteriaPanel);

            // Tabs fill the frame, and the buttons sit along the bottom edge.
            add("Center", tabbedPane);
            add("South", buttonPanel);

            // The modal layer keeps the filter above ordinary internal frames.
            MultiDriveApplet.desktopPane.add(this, JLayeredPane.MODAL_LAYER);
            pack();
            // Centers the frame over the browser panel; for example, an 800x600 panel and a
            // 400x300 frame give location (200, 150).
            setLocation(
                (browser.controller.getPanel().getWidth() - getWidth()) / 2,
                (browser.controller.getPanel().getHeight() - getHeight()) / 2);

            reloadAndShow();
	}

	/**
	 * Initializes the state of the dialog.
	 */
	public final void reloadAndShow() {
		// Resyncs the directory with the current location each time the frame is shown.
		directoryBox.setSelectedItem(owner.controller.getLocation().path);
        // Off is only enabled while some filter rule is active.
        buttonPanel.setResetEnabled(owner.controller.session.isActive());
        moveToFront();
		// A vetoed selection is ignored and the frame is still shown.
		try { 
			setSelected(true);
		} catch(PropertyVetoException e) {}
		setVisible(true);
	}

	/** 
	 * Notifies the owner browser view that the filter dialog is hidden during the lifetime.
	 *
	 *@param truth is true if the dialog is being opened, false if being closed.
	 */
	public final void setVisible(final boolean truth) {
		// Browsing is disabled while the dialog is open and re-enabled when it hides.
		if (owner != null)
			owner.controller.setBrowsingEnabled(!truth);
		super.setVisible(truth);
	}

	/**
	 * Triggered from the button panel, it applies the filter values and sets "filter mode" 
         * active in the view.
	 */
	protected final void applyFilter() {
		String dirText = (String)directoryBox.getSelectedItem();

		FilterState sess = owner.controller.session;

		sess.nameRule.setPattern((String)fileBox.getSelectedItem());
		sess.nameRule.setCaseSensitive(caseSensitiveBox.isSelected());
		// The subdirectory checkbox is stored in the name rule's enabled flag.
		sess.nameRule.enabled = subdirBox.isSelected();

		// Pushes the Contains tab editors' values into the session's rules.
		criteriaPanel.confirm();

		// When the directory is unchanged, the listing is refreshed in place; otherwise the
		// browser navigates to the typed path.
		if (owner.controller.getLocation().path.equals(dirText))
			owner.controller.refresh();
		else
			owner.controller.navigateTo(dirText);

		directoryBox.saveHistory();
		fileBox.saveHistory();
		// Hiding also re-enables browsing through setVisible.
		setVisible(false);
	}

	/**
	 * Clears the fields and resets the directory view to default settings.
	 */
	protected final void clearFilter() {
		// Pattern and subdirectory changes reach the session only on the next Apply.
		fileBox.setSelectedItem("*");
		subdirBox.setSelected(false);

		criteriaPanel.resetCriteria();
	}
}
