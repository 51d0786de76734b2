package desktop.browser;

import desktop.files.FileNode;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Replaces the table's default keys and clicks with browser navigation, deletion and toggle
 * selection.
 */
final class FileTable extends JTable {
  private FileBrowserPanel browser;
  
  FileTable(FileBrowserPanel browser, TableModel model, TableColumnModel columnModel) {
    super(model, columnModel);
    this.browser = browser;
  }
  public final void changeSelection(int row, int column, boolean toggle, boolean extend) {
    super.changeSelection(row, column, toggle, extend);
    
    // Every selection change restarts the count behind the copy button label, also when nothing
    // is left selected.
    browser.refreshCopyButton();
  }
  protected final boolean processKeyBinding(KeyStroke ks, KeyEvent event,
  int condition, boolean pressed) {
    // Only Up and Down reach the table's key bindings. Every other bound key is ignored, so
    // processKeyEvent decides what it does.
    if (event.getID() == KeyEvent.KEY_PRESSED) {
      switch (event.getKeyCode()) {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
          return super.processKeyBinding(ks, event, condition, pressed);
      }
    }
    return false;
  }
  protected final void processKeyEvent(KeyEvent event) {
    if (event.getID() == KeyEvent.KEY_PRESSED) {
      switch (event.getKeyCode()) {
        case KeyEvent.VK_ENTER:
          FileNode node;
          
          // Enter opens a folder. On a file the key is consumed with no action.
          if ((node = browser.getSelectedNode()) != null) {
            if (node.isDirectory()) {
              browser.selectFile(node.file);
            }
            event.consume();
          }
          break;
        case KeyEvent.VK_BACK_SPACE:
        case KeyEvent.VK_LEFT:
          Location dir;
          // Left and Backspace open the parent folder, Right goes back in the navigator history.
          // Null means no entry there, and the key is consumed either way.
          if ((dir = browser.navBar.navigator.getParent()) != null) {
            browser.navigateTo(dir);
          }
          event.consume();
          break;
        case KeyEvent.VK_RIGHT:
          if ((dir = browser.navBar.navigator.goBack()) != null) {
            browser.navigateTo(dir);
          }
          event.consume();
          break;
        case KeyEvent.VK_HOME:
          browser.scrollPane.getVerticalScrollBar().setValue(0);
          event.consume();
          break;
        case KeyEvent.VK_END:
          // End scrolls to the scroll bar's maximum, which is the last rows.
          browser.scrollPane.getVerticalScrollBar().setValue(
          browser.scrollPane.getVerticalScrollBar().getMaximum());
          event.consume();
          break;
        case KeyEvent.VK_F8:
          // F8 deletes the selection after a confirmation. F7 asks for a new folder.
          browser.deleteSelected();
          event.consume();
          break;
        case KeyEvent.VK_F7:
          browser.navBar.promptNewFolder();
          event.consume();
          break;
        default:
          super.processKeyEvent(event);
      }
    } else {
      super.processKeyEvent(event);
    }
  }
  public final void columnMoved(TableColumnModelEvent event) {
    super.columnMoved(event);
    // The model re-sorts its rows whenever a column is moved.
    browser.fileModel.resortRows();
  }
  protected final void processMouseEvent(MouseEvent event) {
    if (event.getID() == MouseEvent.MOUSE_CLICKED) {
      // Modifiers must match exactly. A double left-click with no keys held opens the item. Shift
      // or Ctrl clicks fall through to normal selection.
      if (event.getModifiers() == MouseEvent.BUTTON1_MASK && event.getClickCount() > 1) {
        browser.openCurrent();
      } else if (event.getModifiers() == MouseEvent.BUTTON3_MASK || (
      event.getModifiers() == MouseEvent.BUTTON2_MASK && event.getClickCount() == 1)) {
        int row;
        if ((row = rowAtPoint(event.getPoint())) >= 0) {
          if (getSelectionModel().isSelectedIndex(row)) {
            getSelectionModel().removeSelectionInterval(row, row);
          } else {
            getSelectionModel().addSelectionInterval(row, row);
          }
          browser.refreshCopyButton();
        }
      } else {
        super.processMouseEvent(event);
      }
    } else {
      super.processMouseEvent(event);
    }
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
