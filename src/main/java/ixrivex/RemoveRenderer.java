/*
 * Renders every cell it is given as one shared label holding the "remove" icon, whatever the cell
 * value.
 */
package ixrivex;

import desktop.IconCache;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class RemoveRenderer implements TableCellRenderer {
  /**
   * The label is static, so all renderer instances and all cells return the same component, and
   * each new renderer sets the background for all of them.
   */
  private static JLabel 
    removeLabel = new JLabel(IconCache.instance.getIcon("remove"));
    
  public RemoveRenderer() {
    removeLabel.setBackground(Color.LIGHT_GRAY);
  }
  
  public final Component 
    getTableCellRendererComponent(JTable table,
                                  Object value,
                                  boolean isSelected,
                                  boolean hasFocus,
                                  int rowIndex,
                                  int columnIndex) {
   // The width of column 1 is reset to 30 pixels on each render call.
   table.getColumnModel().getColumn(1).setPreferredWidth(30);
   return removeLabel;
  }
  
}
