/*
 * Records one table column's model index and current width so a saved layout can rebuild that
 * column. Instances are serializable and cloned field by field, and clone returns null when
 * cloning is refused.
 */
package desktop.browser2;

import java.io.Serializable;

import javax.swing.table.TableColumn;

final class ColumnState implements Serializable, Cloneable {

    int modelIndex;
    int width;

    ColumnState(TableColumn tableColumn) {
        this.modelIndex = tableColumn.getModelIndex();
        this.width = tableColumn.getWidth();
    }

    public final synchronized Object clone() {
        try {
            ColumnState copy;
            (copy = (ColumnState) super.clone()).modelIndex = this.modelIndex;
            copy.width = this.width;
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
