package desktop;

import desktop.browser.Location;

import java.awt.event.ActionListener;

/**
 * Action handlers that also supply a Location through getLocation.
 */
public abstract class BaseActionListener implements ActionListener {
	//------------------------------------------------------------------------
	// Public
	//------------------------------------------------------------------------
	public abstract Location getLocation();
}
