/*
 * Builds an internal frame whose content is a SharedContentPanel, seeding that panel with view
 * settings loaded from AppStorage under a fixed key, or with defaults when none are stored.
 * saveState writes a new snapshot taken from this frame back under the same key, and refresh
 * forwards to the panel's copy label update.
 */
package desktop.browser2;

import desktop.IconCache;
import desktop.AppStorage;

import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * Internal frame that hosts the shared content browser panel.
 */
public final class BrowserFrame extends JInternalFrame
{
    public SharedContentPanel controller;

    private String cacheKey = "sb";

    public BrowserFrame()
    {
        // No title; resizable and maximizable, but neither closable nor iconifiable.
        super(null, true, false, true, false);

        setFrameIcon(IconCache.instance.getIcon("n900"));
        ViewSettings view;
        // A null load result means nothing was stored under the key yet.
        if ((view = (ViewSettings) AppStorage.load(cacheKey)) == null)
        {
            view = new ViewSettings();
        }

        this.setMinimumSize(new Dimension(640, 200));

        controller = new SharedContentPanel(view, this);
        setContentPane(controller.getPanel());
    }

    public final void refresh()
    {
        controller.updateCopyLabel();
    }

    public final void saveState()
    {
        ViewSettings view = new ViewSettings(this);
        AppStorage.save(cacheKey, view);
    }
}
