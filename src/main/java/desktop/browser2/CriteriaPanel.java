/*
 * Hosts editors for the two size rules and the time rule of a FilterState, built lazily on the
 * first repaint while the panel is showing. A null dateCriteria marks the unbuilt state, and
 * resetCriteria and confirm branch on it: before the build they act on the state's rules directly,
 * afterwards through the editors.
 */
package desktop.browser2;

import desktop.dialog.Confirmable;
import desktop.filter.SizeFilter;
import desktop.filter.SizeFilterEditor;
import desktop.filter.TimeFilterEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Works as a panel for some of the filter criteria input elements.
 */
final class CriteriaPanel extends JPanel implements Confirmable {

    private SizeFilterEditor firstCriteria;
    private SizeFilterEditor secondCriteria;
    private TimeFilterEditor dateCriteria;

    private final FilterFrame owner;
    private FilterState state;

    CriteriaPanel(FilterState session, FilterFrame ownerFrame) {
        super(new GridBagLayout());

        owner = ownerFrame;
        state = session;
    }

    /**
     * Before the editors exist, the rules are switched off directly in the shared state, so a
     * reset still takes effect even if the tab was never shown.
     */
    protected final void resetCriteria() {
        if (dateCriteria != null) {
            firstCriteria.disableRule();
            secondCriteria.disableRule();
            dateCriteria.disableRule();
        } else {
            SizeFilter sz = state.primarySizeRule;
            SizeFilter sz2 = state.secondarySizeRule;
            state.timeRule.enabled = false;
            sz2.enabled = false;
            sz.enabled = false;
        }
    }

    /**
     * All three editors wrap the same rule objects held by the state, so confirming them writes
     * into the session that FilterFrame applies.
     */
    private synchronized void buildComponents() {
        firstCriteria = new SizeFilterEditor(state.primarySizeRule);
        secondCriteria = new SizeFilterEditor(state.secondarySizeRule);
        dateCriteria = new TimeFilterEditor(state.timeRule);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        add(firstCriteria, constraints);
        add(secondCriteria, constraints);
        add(dateCriteria, constraints);

        // Packs the owning frame so it grows to fit the newly added rows.
        if (owner != null) {
            owner.pack();
        }
    }

    /**
     * Always reports success; before the build there is nothing to write back, because the rules
     * were never edited.
     */
    public final boolean confirm() {
        if (dateCriteria != null) {
            firstCriteria.confirm();
            secondCriteria.confirm();
            dateCriteria.confirm();
        }
        return true;
    }

    /**
     * Accepts any destination without checks.
     */
    public final boolean validate(Object destination) {
        return true;
    }

    /**
     * The first repaint while showing builds the editors; every later repaint, or one while
     * hidden, only repaints.
     */
    public final void repaint() {
        if ((dateCriteria == null) && isShowing()) {
            buildComponents();
        } else {
            super.repaint();
        }
    }
}
