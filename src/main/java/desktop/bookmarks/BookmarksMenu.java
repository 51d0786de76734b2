/*
 * A bookmarks menu whose items after a fixed header are saved folder paths. At construction it
 * reads the list stored under "mark" and adds one item per path, each with that path as its action
 * command and clicks going to the caller's listener. save writes the current item texts back under
 * the same name. The Add entry bookmarks the client pane's current folder, and the Edit entry
 * opens a frame that removes bookmarks through the same model.
 */
package desktop.bookmarks;

import desktop.AppStorage;
import desktop.IconCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ixrivex.MultiDriveApplet;

public final class BookmarksMenu extends JMenu implements ActionListener {
    private JMenuItem addItem = new JMenuItem( AppStorage.translate( "Add current folder"), IconCache.instance.getIcon( "add"));
	private JMenuItem editItem = new JMenuItem( AppStorage.translate( "Edit Bookmarks"), IconCache.instance.getIcon( "edit"));

	private ActionListener listener;
    protected BookmarkTableModel model = new BookmarkTableModel( this);

    public BookmarksMenu( ActionListener listener) {
        super( AppStorage.translate( "Bookmarks"));

		this.listener = listener;
        setIcon( IconCache.instance.getIcon( "mark"));

		// These three entries must come before any bookmark, in this order, because the model
		// offsets every row by 3.
		add( addItem);
        addItem.addActionListener( this);
        add( editItem);
        editItem.addActionListener( this);
		addSeparator();

		Vector v;
		// A missing or unreadable file gives null, so the menu starts empty; each stored element
		// is added using its toString.
		if( (v = (Vector)AppStorage.load( "mark")) != null) {
			for( int i= 0; i< v.size(); i++) {
				addBookmark( v.get( i).toString());
			}
		}
    }

    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
    /*
	 * Adds a new row of data
	 */
	public final void addBookmark( String path) {
		JMenuItem mi;
		(mi = new JMenuItem( path)).setActionCommand( path);
		mi.addActionListener( listener);
		model.addRow( mi);
    }

    public final void removeBookmark( int rowIndex) {
        model.removeRow( rowIndex);
    }


    public final void save() {
        int c;
		Vector v = new Vector( c = model.getRowCount());

		for( int i= 0; i< c; i++) {
			v.add( model.getValueAt( i, 0));
		}
		AppStorage.save( "mark", v);
    }

    //------------------------------------------------------------------------
    // Interface ActionListener 
    //------------------------------------------------------------------------
    public final void actionPerformed( ActionEvent e) {
        if( e.getSource() == editItem) {
            new EditBookmarksFrame( this);
        }
		else {
			// Any other source, in practice the Add item, bookmarks the path of the pane's current
			// location.
			addBookmark( MultiDriveApplet.clientPane.panel.getLocation().path);
		}
    }
}
