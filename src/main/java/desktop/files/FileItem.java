/*
 * Minimal view of a listed entry: name, path, folder flag, icon, icon cancel.
 */
package desktop.files;

import javax.swing.ImageIcon;

public interface FileItem {
	
	public boolean isDirectory();
	public String getName();
	public String getPath();
	public ImageIcon getIcon();
	public void cancelIconLoad();
}
