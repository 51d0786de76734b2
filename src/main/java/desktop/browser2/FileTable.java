/*
 * Extends the file listing table so that keys, clicks and selection changes drive the owning
 * SharedContentPanel. Key bindings are cut down to the up and down arrows, and processKeyEvent
 * maps Backspace, the arrows, Enter, Home, End, F7 and F8 to navigation, scrolling, folder
 * creation and deletion. Selection changes and right or middle clicks refresh the panel's copy
 * button label. A double left click opens the selected entry, and moving a column makes the model
 * re-sort its rows.
 */
package desktop.browser2;

import desktop.browser.Location;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

final class FileTable extends JTable {

    /**
     * The panel this table belongs to; every key and mouse handler reaches the tool bar, scroll
     * pane, model and actions through it.
     */
    private SharedContentPanel browser;

    FileTable(SharedContentPanel browser, TableModel model, TableColumnModel model1) {
        super(model, model1);
        this.browser = browser;
    }

    public final void changeSelection(int row, int column, boolean toggle, boolean extend) {
        super.changeSelection(row, column, toggle, extend);
        // Arrow keys and clicks both pass through here, but the copy label is rebuilt only when a
        // row is still selected after the change.
        if (this.browser.getSelectedEntry() != null) {
            this.browser.updateCopyLabel();
        }
    }

    /**
     * Only VK_UP and VK_DOWN reach JTable's own bindings. Every other binding returns false,
     * leaving the keys to processKeyEvent.
     */
    protected final boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition,
                                              boolean pressed) {
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    return super.processKeyBinding(stroke, event, condition, pressed);
                default:
                    break;
            }
        }
        return false;
    }

    protected final void processKeyEvent(KeyEvent event) {
        // Only key presses are handled here; releases and typed keys go straight to JTable. Each
        // handled key is consumed before returning, so JTable does not act on it as well.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            Location location;
            FileEntry entry;
            switch (event.getKeyCode()) {
                // VK_BACK_SPACE and VK_LEFT open the navigator's getParent() location, with the
                // trailing "/" that the parent button adds too.
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_LEFT:
                    if ((location = this.browser.toolBar.navigator.getParent()) != null) {
                        if (!location.path.endsWith("/")) {
                            location.path += "/";
                        }
                        this.browser.navigateTo(location);
                    }
                    event.consume();
                    return;
                // Enter on a folder opens it, and Enter on a file is consumed and does nothing.
                // With no selection the switch breaks and the method returns without passing the
                // key on.
                case KeyEvent.VK_ENTER:
                    if ((entry = this.browser.getSelectedEntry()) != null) {
                        if (entry.isDirectory()) {
                            this.browser.navigateTo(entry.getPath());
                        }
                        event.consume();
                        return;
                    }
                    break;
                case KeyEvent.VK_END:
                    // Setting the scroll bar to its maximum shows the last rows; the selection
                    // does not move.
                    this.browser.scrollPane.getVerticalScrollBar().setValue(this.browser.scrollPane
                            .getVerticalScrollBar().getMaximum());
                    event.consume();
                    return;
                case KeyEvent.VK_HOME:
                    this.browser.scrollPane.getVerticalScrollBar().setValue(0);
                    event.consume();
                    return;
                // VK_RIGHT opens whatever location the navigator's goBack() returns, the same call
                // the tool bar's third button makes.
                case KeyEvent.VK_RIGHT:
                    if ((location = this.browser.toolBar.navigator.goBack()) != null) {
                        this.browser.navigateTo(location);
                    }
                    event.consume();
                    return;
                case KeyEvent.VK_F7:
                    this.browser.toolBar.promptNewFolder();
                    event.consume();
                    return;
                case KeyEvent.VK_F8:
                    // Asks for confirmation and then deletes every selected entry through the
                    // panel.
                    this.browser.deleteSelected();
                    event.consume();
                    return;
                default:
                    super.processKeyEvent(event);
                    break;
            }
            return;
        }
        super.processKeyEvent(event);
    }

    public final void columnMoved(TableColumnModelEvent event) {
        super.columnMoved(event);
        // The model re-sorts only after JTable has updated its column order.
        this.browser.fileModel.resortRows();
    }

    protected final void processMouseEvent(MouseEvent event) {
        // Modifiers are compared with ==, so a left click with Ctrl or Shift held falls through to
        // super and gives normal multi-selection.
        if (event.getID() == MouseEvent.MOUSE_CLICKED) {
            if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
                // A left click with a count above one opens the selected entry through
                // openCurrent; a single left click falls through to super.
                if (event.getClickCount() > 1) {
                    this.browser.openCurrent();
                    return;
                }
            } else if (event.getModifiers() == MouseEvent.BUTTON3_MASK
                    || (event.getModifiers() == MouseEvent.BUTTON2_MASK && event.getClickCount() == 1)) {
                int rowAtPoint;
                if ((rowAtPoint = this.rowAtPoint(event.getPoint())) >= 0) {
                    if (this.getSelectionModel().isSelectedIndex(rowAtPoint)) {
                        this.getSelectionModel().removeSelectionInterval(rowAtPoint, rowAtPoint);
                    } else {
                        this.getSelectionModel().addSelectionInterval(rowAtPoint, rowAtPoint);
                    }
                    this.browser.updateCopyLabel();
                }
                // Clicks below the last row are swallowed here as well, so they never reach
                // JTable.
                return;
            }
            super.processMouseEvent(event);
            return;
        }
        super.processMouseEvent(event);
    }

    /**
     * The listing, counting and scanning threads set the cursor too. Off the event thread a cursor
     * change takes the AWT locks in the opposite order to the event thread and can deadlock it, so
     * it is handed to the event thread.
     */
    public final void setCursor(final Cursor cursor) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setCursor(cursor);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    FileTable.super.setCursor(cursor);
                }
            });
        }
    }
}
