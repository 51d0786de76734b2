/*
 * An internal frame that lists a menu's bookmarks in a table sharing that menu's model, so
 * removals made here change the menu directly. The constructor builds the frame, places it on the
 * desktop's modal layer and shows it, and the Close button disposes it.
 */
package desktop.bookmarks;

import desktop.AppStorage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ixrivex.MultiDriveApplet;
import ixrivex.RemoveRenderer;

/**
 * EditBookmarksFrame -- the window that edits the bookmarks
 *      It holds one bookmark table
 */
public final class EditBookmarksFrame extends JInternalFrame implements ActionListener {
	/**
	 * Package access lets BookmarkTable reach removeBookmark through the frame.
	 */
	final BookmarksMenu owner;
	private JTable table;

	public EditBookmarksFrame( BookmarksMenu owner) {
		super("Edit Bookmarks", true);

		this.owner = owner;

		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		
		table = new BookmarkTable( this, owner.model);
		table.setRowHeight( 26);
		// rows cannot be selected
		table.setRowSelectionAllowed( false);
		table.setShowVerticalLines( false);
		table.getTableHeader().setVisible( false);
		table.getColumnModel().getColumn( 1).setCellRenderer( new RemoveRenderer());

		JButton button = new JButton( AppStorage.translate( "Close"));
		button.addActionListener( this);

		JPanel p= new JPanel( new FlowLayout( FlowLayout.CENTER, 80, 2)); 
		p.add( button);

		add( BorderLayout.CENTER, new JScrollPane( table));
		add( BorderLayout.SOUTH, p);
		
		// pack must run first, because the width used to centre the frame comes from it. For
		// example, a desktop 800 wide and a frame 300 wide give x = 250, with the frame 10 pixels
		// from the top.
		pack();
		// centred horizontally on the desktop
		setLocation((MultiDriveApplet.desktopPane.getWidth() - getWidth()) / 2, 10);
		MultiDriveApplet.desktopPane.add(this, JLayeredPane.MODAL_LAYER);
		setVisible(true);
	}

	public final void actionPerformed( ActionEvent e) {
		dispose(); // The constructor sets DISPOSE_ON_CLOSE, so closing the frame disposes it too
	}
}
