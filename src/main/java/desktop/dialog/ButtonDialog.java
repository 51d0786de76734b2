package desktop.dialog;

import desktop.ui.ButtonPanel;
import desktop.ui.ModalFrame;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 *  An abstract dialog which has two buttons on it (OK and Cancel) and the mechanism to
 *  close itself in Cancel case and confirm otherwise.
 *  Descendants have to implement how the confirm method should work.
 */
public abstract class ButtonDialog extends ModalFrame
    implements Confirmable
{
    /**
     * The panel registers this dialog as the action listener for both of its buttons.
     */
    private ButtonPanel buttonPanel = new ButtonPanel( this);

    /**
     *  Only caption constructor is allowed.
     */
    public ButtonDialog( String caption)
    {
        super( caption);
    }

    /**
     *  Adds the OK/Cancel panel to the bottom before showing.
     */
    protected final void showAt( Point aPosition, int aDistance)
    {
        // The button panel is added just before showing, so a subclass fills the rest of the
        // content pane before calling this.
        getContentPane().add( BorderLayout.SOUTH, buttonPanel);
        super.showAt( aPosition, aDistance);
    }

    /**
     *  Automatically OK's value.
     *  @returns always true.
     */
    public final boolean validate( Object aValue)
    {
        return( true);
    }

    /**
     *  Calls confirm on OK and closes the dialog on Cancel.
     */
    public void actionPerformed( ActionEvent anEvent)
    {
        // OK does not close the dialog here; closing after OK is left to confirm. Events from
        // other sources are ignored.
        if( buttonPanel.okButton == anEvent.getSource())
        {
            confirm();
        }
        else
        {   if( buttonPanel.cancelButton == anEvent.getSource())
            {
                doDefaultCloseAction();
            }
        }
    }
}
