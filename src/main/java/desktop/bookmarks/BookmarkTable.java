/*
 * A bookmark editor table that turns a single click in the second column into removal of the
 * bookmark on that row, done through the owning menu.
 */
package desktop.bookmarks;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class BookmarkTable extends JTable {
    private EditBookmarksFrame frame;

    BookmarkTable( EditBookmarksFrame frame, TableModel model) {
        super( model);

        this.frame = frame;
    }

    //------------------------------------------------------------------------
    // Protected
    //------------------------------------------------------------------------
    @Override
    protected final void processMouseEvent( MouseEvent me) {
        if( me.getID() == MouseEvent.MOUSE_CLICKED && me.getClickCount() == 1) {
			// Handled clicks return without calling super, so the table never processes them,
			// while all other events go on as usual.
			if( columnAtPoint( me.getPoint()) == 1) { // e.g. remove icon
				int index;
				// rowAtPoint gives -1 below the last row, so such clicks remove nothing.
				if (( index= rowAtPoint( me.getPoint())) >= 0) {
					frame.owner.removeBookmark( index);
                    revalidate();
                    repaint();
				}
				return;
			}
		}
		super.processMouseEvent(me);
	}
}
