/*
 * Internal frame that gathers folder synchronization options and starts transfer dialogs between
 * the local and the server location. The constructor reads both paths from the application's
 * panes, builds the option rows and shows itself on the desktop's modal layer. The swap button
 * exchanges the paths, the labels and the direction flag together. The sync button turns the
 * options into a byte limit and one or two transfer dialogs, and dispose closes any of those still
 * open before the frame goes.
 */
package desktop.sync;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.browser.FileBrowserPanel;
import ixrivex.MultiDriveApplet;
import ixrivex.SyncDownloadDialog;
import ixrivex.SyncUploadDialog;
import ixrivex.TransferDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class SyncFrame extends JInternalFrame implements ActionListener
{
	/**
	 * Transfer window started by the latest Synchronize press; each press replaces it.
	 */
	private TransferDialog syncer;
	/** The second transfer window of a synchronization both ways. */
	private TransferDialog reverseSyncer;

	private JButton syncButton;
	private JButton closeButton;
	private JButton swapButton;
	private String sourcePath;
	private String targetPath;
	private JLabel sourceLabel;
	private JLabel targetLabel;
	/**
	 * True while the target holds the server path; picks an upload or a download dialog as the
	 * first transfer.
	 */
	private boolean forward = true;
	private JCheckBox recurseBox;
	private JCheckBox asymmetricBox;
	private JCheckBox ignoreCaseBox;
	private JCheckBox smallerBox;
	/**
	 * Size limit text, default 6; read only when the Smaller than box is checked.
	 */
	private JTextField sizeField = new JTextField( "6", 4);

	private static final String[] SIZE_UNITS = { "Bytes", "KB", "MB" };
	/**
	 * The selected index picks the multiplier for the size limit; the constructor selects MB.
	 */
	private JComboBox unitBox = new JComboBox( SIZE_UNITS);

	public SyncFrame()
	{
		super( "Synchronize Folders", true);
		// The server pane supplies the target path and the local pane supplies the source; the
		// swap button exchanges them.
		targetPath = MultiDriveApplet.serverPane.controller.getLocation().path;
    	sourcePath = MultiDriveApplet.clientPane.panel.getLocation().path;
		// Closing the frame runs dispose below.
		setDefaultCloseOperation( DISPOSE_ON_CLOSE);

		// Base spacing: the filter row uses a tenth of it (2 pixels) and the button row four times
		// it (80 pixels).
		int gap = 20;
		// Menus and buttons...

		syncButton = new JButton( AppStorage.translate( "Synchronize"));
		syncButton.addActionListener( this);
		closeButton = new JButton( AppStorage.translate( "Close"));
		closeButton.addActionListener( this);
		swapButton = new JButton( IconCache.instance.getIcon( "sync"));
		swapButton.addActionListener( this);
		targetLabel = new JLabel( MultiDriveApplet.serverPane.getTitle(), SwingConstants.CENTER);
    	sourceLabel = new JLabel( MultiDriveApplet.clientPane.getTitle() + "/", SwingConstants.CENTER);

		recurseBox = new JCheckBox( "Recurse subfolders", true);
		asymmetricBox = new JCheckBox( "Asymmetric", true);
		ignoreCaseBox = new JCheckBox( "Ignore Case");
		// Starts disabled and unchecked, so false is what the transfer dialogs receive for it.
		ignoreCaseBox.setEnabled( false);
		smallerBox = new JCheckBox( "Smaller than ");
		unitBox.setSelectedIndex( 2);

		// layout
    	JPanel top = new JPanel( new GridBagLayout());
    	GridBagConstraints c = new GridBagConstraints();
    	// REMAINDER ends the grid row after each added panel, so the three option rows stack
    	// vertically.
    	c.gridwidth = GridBagConstraints.REMAINDER;

    	// path menus and swapping
    	JPanel row;
    	row = new JPanel( new FlowLayout( FlowLayout.CENTER, gap, 0));
    	row.add( createLabeledPanel( "Target", targetLabel));
		row.add( swapButton);
		row.add( createLabeledPanel( "Source", sourceLabel));
    	top.add( row, c);

		// checkboxes
    	row = new JPanel( new FlowLayout( FlowLayout.CENTER, gap, 5));
    	row.add( recurseBox);
		row.add( asymmetricBox);
		row.add( ignoreCaseBox);
    	top.add( row, c);

		// filter
    	row = new JPanel( new FlowLayout( FlowLayout.CENTER, gap/10, 5));
    	row.add( smallerBox);
		row.add( sizeField);
		row.add( unitBox);
    	top.add( row, c);

		getContentPane().add( BorderLayout.NORTH, top);

		// add synchronize and close buttons
   		row = new JPanel( new FlowLayout( FlowLayout.CENTER, 4 * gap, 2));
    	row.add( syncButton);
    	row.add( closeButton);
    	getContentPane().add( BorderLayout.SOUTH, row);

		// pack comes first so that getWidth below gives the final width used for centering.
		pack();
		// Centers the frame horizontally on the desktop pane, 10 pixels from its top.
		setLocation( ( MultiDriveApplet.desktopPane.getWidth() - getWidth()) / 2, 10);
		MultiDriveApplet.desktopPane.add( this, JLayeredPane.MODAL_LAYER);
		setVisible( true);
	}

	private static JPanel createLabeledPanel( String lbl, JLabel cp)
	{
		JPanel panel = new JPanel( new GridLayout( 2, 1));
		panel.add( new JLabel( lbl, SwingConstants.CENTER));
		panel.add( cp);
		return( panel);
	}

	public final void dispose()
	{
		// A transfer dialog is disposed only if it was created and is not closed yet; only the
		// latest pair is tracked.
		if( ( syncer != null) && ( !syncer.isClosed()))
			syncer.dispose();
		if( ( reverseSyncer != null) && ( !reverseSyncer.isClosed()))
			reverseSyncer.dispose();
		super.dispose();
	}

	/**
	 *  Executes all actions invoked by the buttons
	 */
	public final void actionPerformed( ActionEvent anEvent)
	{
		Object source = anEvent.getSource();
		if ( syncButton == source)
		{
			setCursor( FileBrowserPanel.WAIT_CURSOR);

			// file size filter
			long sizeMax = Long.MAX_VALUE;
			if( smallerBox.isSelected())
			{
				// Text that is not a whole number is refused with a message, and nothing is
				// synchronized.
				try
				{
					sizeMax = Long.parseLong( sizeField.getText());
				}
				catch( NumberFormatException ex)
				{
					setCursor( FileBrowserPanel.DEFAULT_CURSOR);
					JOptionPane.showInternalMessageDialog( this, "Not a size: " + sizeField.getText(), "Synchronize Folders", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Index 0 keeps bytes, 1 shifts left by 10 (times 1024) and 2 multiplies by
				// 1048576; for example 6 MB becomes 6291456.
				switch ( unitBox.getSelectedIndex())
				{
					case 1 : sizeMax <<= 10; break;
					case 2 : sizeMax *= 1048576; break;
				}
			}

			// actual synchronize action
			if( forward)
			{
				// Forward starts with an upload dialog and backward with a download dialog, each
				// given the target path and then the source path. With Asymmetric unchecked, the
				// opposite kind of dialog is also created with the paths reversed.
				syncer = new SyncUploadDialog( targetPath, sourcePath, recurseBox.isSelected(), asymmetricBox.isSelected(), ignoreCaseBox.isSelected(), sizeMax);
				if( !asymmetricBox.isSelected())
					reverseSyncer = new SyncDownloadDialog( sourcePath, targetPath, recurseBox.isSelected(), asymmetricBox.isSelected(), ignoreCaseBox.isSelected(), sizeMax);
			}
			else
			{
				syncer = new SyncDownloadDialog( targetPath, sourcePath, recurseBox.isSelected(), asymmetricBox.isSelected(), ignoreCaseBox.isSelected(), sizeMax);
				if( !asymmetricBox.isSelected())
					reverseSyncer = new SyncUploadDialog( sourcePath, targetPath, recurseBox.isSelected(), asymmetricBox.isSelected(), ignoreCaseBox.isSelected(), sizeMax);
			}

			setCursor( FileBrowserPanel.DEFAULT_CURSOR);
		}
		else
		if( swapButton == source)
		{
			if( forward)
				forward = false;
			else
				forward = true;

			// Labels, paths and direction change together, so the shown names keep matching the
			// paths used.
			String t = sourceLabel.getText();
			sourceLabel.setText( targetLabel.getText());
			targetLabel.setText( t);

			t = sourcePath;
			sourcePath = targetPath;
			targetPath = t;
		}
		else
		if( closeButton == source)
		{
			dispose();
		}
	}
}
