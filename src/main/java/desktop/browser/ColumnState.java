/*
 * One column's model index and actual width, recorded in view order by BrowserState and replayed
 * as the width and preferred width of a new TableColumn on restore; clone copies both numbers.
 */
package desktop.browser;

import java.io.Serializable;

import javax.swing.table.TableColumn;

final class ColumnState implements Serializable, Cloneable {

    int modelIndex, width;

    ColumnState(TableColumn tc) {
        modelIndex = tc.getModelIndex();
        width = tc.getWidth();
    }

    @Override
    public final synchronized Object clone() {
        try {
            ColumnState hr = (ColumnState) super.clone();
            hr.modelIndex = modelIndex;
            hr.width = width;
            return hr;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
