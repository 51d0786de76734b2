/*
 * Internal frame that hosts the file browser panel, built from the settings saved under key "fb"
 * or from defaults when none load; saveState snapshots the live panel into a new BrowserState
 * under the same key.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.IconCache;

import java.awt.Dimension;

import javax.swing.JInternalFrame;

public final class BrowserFrame extends JInternalFrame {

    public FileBrowserPanel panel;
    private String key = "fb";

    public BrowserFrame() {
        // No title, resizable, not closable, maximizable, not iconifiable.
        super(null, true, false, true, false);
        this.setFrameIcon(IconCache.instance.getIcon("browser"));
        BrowserState s = (BrowserState) AppStorage.load(key);
        if (s == null) {
            s = new BrowserState();
        }
        setMinimumSize(new Dimension(640, 200));
        panel = new FileBrowserPanel(s, this);
        setContentPane(panel.getPanel());
    }

    public final void refresh() {
        panel.refreshCopyButton();
    }

    public final void saveState() {
        final BrowserState state = new BrowserState(this);
        AppStorage.save(key, state);
    }
}
