package desktop.filter;

import desktop.dialog.Confirmable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
    Combines the set of filters in this panel.
*/

final class CriteriaPanel extends JPanel implements Confirmable{

private final FilterSet filterSet;
private final FilterDialog dialog;
private SizeFilterEditor sizePanel, secondSizePanel;
/**
 * A null timePanel means the editor panels are not built yet; the other methods test this
 * field as the marker.
 */
private TimeFilterEditor timePanel;
private FilterListPanel contentPanel;

/**
    Initializes the set of filter rules for selection.

    @param filterSet the set of rules accessed by this panel.
*/

CriteriaPanel(FilterSet filterSet, FilterDialog dialog){

    super(new GridBagLayout());

    this.dialog = dialog;
    this.filterSet = filterSet;
}

/**
    Applies the values of the editor panels to the filter rules.
*/

public final boolean confirm(){

    // Before the panels exist there is nothing to copy back, and the rules keep their values.
    if (timePanel != null){

        sizePanel.confirm();
        secondSizePanel.confirm();
        timePanel.confirm();
        contentPanel.confirm();
    }

    return true;
}

/**
    Disables all filters and all the associated controls in the panel.
*/

protected final void clearSelection(){

    if (timePanel != null){

        sizePanel.disableRule();
        secondSizePanel.disableRule();
        timePanel.disableRule();
        contentPanel.clearSelection();
    }
    else{

        // Without editor panels, the rules are disabled directly on the filter set.
        SizeFilter sizeFilter = filterSet.sizeRule;
        SizeFilter secondSizeFilter = filterSet.dateRule;
        TimeFilter timeFilter = filterSet.attributeRule;

        filterSet.contentRule.enabled = timeFilter.enabled = secondSizeFilter.enabled = sizeFilter.enabled = false;
    }
}

/**
    Builds the editor panels that should be created when the panel
    is attached to the component hierarchy.
*/

private synchronized void buildPanels(){

    sizePanel = new SizeFilterEditor(filterSet.sizeRule);
    secondSizePanel = new SizeFilterEditor(filterSet.dateRule);
    timePanel = new TimeFilterEditor(filterSet.attributeRule);
    contentPanel = new FilterListPanel(filterSet.contentRule);

    GridBagConstraints gridBag = new GridBagConstraints();

    gridBag.gridwidth = GridBagConstraints.REMAINDER;
    add(sizePanel, gridBag);
    add(secondSizePanel, gridBag);
    add(timePanel, gridBag);
    add(contentPanel, gridBag);

    // The dialog is packed again because this panel grew after the dialog was laid out.
    if (dialog != null) dialog.pack();
}

/**
    Builds the editor panels on the first repaint while showing,
    otherwise calls the superclass method.
*/

public final void repaint(){

    // The editors are built on the first repaint while the panel is on screen, and that repaint
    // itself is skipped.
    if (timePanel == null && isShowing()){

        buildPanels();

        return;
    }

    super.repaint();
}

/**
    Validates user's entry.

    @param node  entry node to validate.

    @return true if valid, false in case of error.
*/

public final boolean validate(Object node){

    return true;
}

}
