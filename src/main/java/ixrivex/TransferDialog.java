/*
 * Base internal frame for transfer dialogs. It holds the task model and table, the conflict flags
 * that tasks read, and the current task. Subclasses fill the model, call showDialog, and implement
 * taskFinished, which each task calls when it ends and which usually leads to selectCurrent
 * picking the next task. Hide and the frame's close box only hide the frame while tasks keep
 * running. Cancel runs dispose, which ends every task.
 */
package ixrivex;

import desktop.AppStorage;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public abstract class TransferDialog extends JInternalFrame
                                     implements ActionListener {                                         
  /** Whether subfolders are copied too. */
  protected boolean recursive = true;
  /**
   * Files whose length is at or above this are not queued; the default admits every file.
   */
  protected long maxFileSize = Long.MAX_VALUE;  
  
  private JButton hideButton = new JButton(AppStorage.translate("Hide"));

  TaskTableModel model = new TaskTableModel();
  JTable table;
  /**
   * Conflict policy read by UploadTask. A conflict prompt may change it, and later tasks of this
   * dialog then reuse the answer.
   */
  boolean askOnConflict, update, skip;
  
  /**
   * Set when something on the server changed; subclasses read it in dispose.
   */
  boolean changed = false;
  protected TransferTask current;
  /** Set by dispose, so no task is started while the others are ended. */
  private boolean closing = false;
  
  public TransferDialog(String title) {
    // The second argument makes the frame resizable.
    super(title, true);
    setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
    
    table = new TaskTable(this, model);
    table.setRowHeight(26);
    table.setRowSelectionAllowed(false);
    table.setShowGrid(false);
    table.getTableHeader().setVisible(false);
    table.setDefaultRenderer(TransferTask.class, new TaskCellRenderer());
    // Column 1 reports Object as its class, so this renderer draws the remove icon there.
    table.setDefaultRenderer(Object.class, new RemoveRenderer());

    hideButton.addActionListener(this);
    JButton cancelButton = new JButton(AppStorage.translate("Cancel"));
    cancelButton.addActionListener(this);
    
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 80, 2));
    buttonPanel.add(hideButton);
    buttonPanel.add(cancelButton);
    
    add("Center", new JScrollPane(table));
    add("South", buttonPanel);
    pack();

    // The frame is centred horizontally 10 pixels from the top, on the modal layer above ordinary
    // frames.
    setLocation((MultiDriveApplet.desktopPane.getWidth()-getWidth())/2, 10);
    MultiDriveApplet.desktopPane.add(this, JLayeredPane.MODAL_LAYER);
  }
  
  protected final void showDialog() {
    // 26 pixels per row plus 90, capped at 400. For example, 5 rows give 220 and 12 rows give 402,
    // which becomes 400.
    int h = model.getRowCount() * table.getRowHeight();
    h += 90;
    if (h>400) h = 400;
    setSize(getWidth(), h);

    table.revalidate();
    toFront();
    setVisible(true);
  }
  
  @Override
  public void dispose() {
    closing = true;
    model.cancelAll();
    // A SwingWorker cancelled by cancelAll already reports isDone, so this skips a second done()
    // on it.
    if (current!=null && !current.isDone()) {
      current.done();
    }
    // The message appears only when the frame was hidden but not yet destroyed, that is, when
    // transfers ended in the background.
    if (!isShowing() && isDisplayable()) {
      JOptionPane.showInternalMessageDialog(this, getTitle(),
                                            "Process finished", 
                                            JOptionPane.INFORMATION_MESSAGE);
    }
    super.dispose();
  }
   
  public abstract void taskFinished(final TransferTask task);
    
  /**
   * Rows that carry a description stay in the table but are never picked, and nothing is picked
   * once the frame is closing.
   */
  public void selectCurrent() {
    // closing is checked on each pass as well as before the loop.
    for (int i=0; !closing && i<model.getRowCount(); i++) {
      TransferTask ft = (TransferTask) model.getValueAt(i, 0);
      if (ft.getDescription()==null && !ft.isDone()) {
        current = ft;
        return;
      }
    }
    current = null;
  }

  public void actionPerformed(ActionEvent e) {
    // Any other source is the Cancel button.
    if (e.getSource()==hideButton) setVisible(false);
    else dispose();
  }

}
