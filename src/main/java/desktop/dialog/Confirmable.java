package desktop.dialog;

/**
 *  Interface for dialogs that have a confirmable result.
 */
public interface Confirmable
{
	/**
	 * Applies the dialog's result; what the return value means is left to implementors.
	 */
	boolean confirm();
	boolean validate( Object value);
}
