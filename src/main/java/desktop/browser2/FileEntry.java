package desktop.browser2;

import desktop.FileTypeRegistry;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * A class that relates to an entry in a WebDav directory.
 */
public final class FileEntry implements desktop.files.FileItem {

	/** Link target read from the listing; empty if there is none. */
	public String target;
	private String path;
	private String parentPath;
	private String name;
	private String extension;

	private boolean removed = false;

	private desktop.files.SizeInfo attributes;
	private desktop.files.DateStamp modified;

	private ImageIcon icon;

	/** Static reference to the browser panel. */
	public static SharedContentPanel browser;
	/** The current thread that loads icons. */
	public static IconLoader iconLoader;

	private desktop.filelist.FileType fileType;

	/**
	 * The name must end with a slash, which is cut. For example, "/a/b/" gives path "/a/b/",
	 * name "b" and parentPath "/a/".
	 */
	private void init(final String name) {
		fileType = FileTypeRegistry.instance.findFileType(name);
		target = "";

		final String dir = name.substring(0, name.length() - 1); // Cut the slash.
		if (dir.endsWith("/"))
			path = dir;
		else
			path = dir + "/";

		int pos = dir.lastIndexOf('/') + 1;
		this.name = dir.substring(pos);
		this.parentPath = dir.substring(0, pos);
		icon = fileType.getIcon();
		extension = "";
		attributes = new desktop.files.SizeInfo();
	}

	public FileEntry(final String name) {
		init(name);
	}

	public FileEntry(final String name, final BufferedReader reader) throws IOException {
		// The listing gives seconds, converted here to milliseconds. This line is read before
		// init.
		modified = new desktop.files.DateStamp(Long.parseLong(reader.readLine()) * 1000);

		init(name);
	}


	/**
	 * The file lines come in order: size, modification seconds, link target.
	 */
	public FileEntry(final BufferedReader reader, final String file) throws IOException {
		final int pos = file.lastIndexOf('/') + 1;
		name = file.substring(pos);
		parentPath = file.substring(0, pos);
		synchronized (this) {
			attributes = new desktop.files.SizeInfo(Long.parseLong(reader.readLine()));
			modified = new desktop.files.DateStamp(Long.parseLong(reader.readLine()) * 1000);
			target = reader.readLine();
		}
		// setName reads target, so target must be assigned before this call.
		setName(name);
	}

	public final void setName(String newName) {
		int pos;
		// pos > 0 keeps a leading-dot name such as ".x" whole. "a.tar.gz" splits into name "a.tar"
		// and extension "gz".
		if ((pos = newName.lastIndexOf('.')) > 0) {
			extension = newName.substring(pos + 1);
			name = newName.substring(0, pos);
		} else {
			extension = "";
			name = newName;
		}

		// The path is rebuilt from parentPath and the full new name, so a rename also moves the
		// path. A folder's path keeps its closing slash.
		path = parentPath + newName + (fileType != null && fileType.isFolder() ? "/" : "");
		fileType = FileTypeRegistry.instance.findFileType(path);

		if (target.isEmpty() ) {
			icon = fileType.getIcon();
			if (fileType.getType() == 13) {
				if (SettingsMenuBar.showImagesItem.isSelected())
					SettingsMenuBar.showImagesItem.setSelected(false);
			}
		}
		else if (icon == null && fileType.getType() == 13) {
			// Add them into the queue to load these icons:
			iconLoader.enqueue(this);
			if (!SettingsMenuBar.showImagesItem.isSelected())
				SettingsMenuBar.showImagesItem.setSelected(true);
		}
	}

	public final int getType() {
		return fileType.getType();
	}

	public final String getPath() {
		return path;
	}

	public final String getParentPath() {
		return parentPath;
	}

	public final boolean isDirectory() {
		return fileType.isFolder();
	}

	public final String getDisplayName() {
		if (extension.isEmpty())
			return name;
		else
			return name + "." + extension;
	}

	public final String toString() {
		return name;
	}

	public final String getExtension() {
		return extension;
	}

	public final String getName() {
		return name;
	}
	
	public final desktop.files.SizeInfo getAttributes() {
		return attributes;
	}

	public final ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Refreshes column 0 through the static browser, which must be set before any icon arrives.
	 */
	public final void setIcon(ImageIcon icon) {
		this.icon = icon;
		((FileTableModel)browser.table.getModel()).updateCell(this, 0);
	}

	public final desktop.files.DateStamp getModified() {
		return modified;
	}

	/**
	 * The empty name makes isAvailable false, so the icon loader skips this entry.
	 */
	public final void clear() {
		target = "";
		name = path = extension = "";
		removed = true;
	}

	public final void cancelIconLoad() {
		removed = true;
	}

	public final boolean isAvailable() {
		return (!removed && !name.isEmpty());
	}

	/**
	 * Overridden to compare only with paths.
	 */
	public final boolean equals(final Object object) {
		// Any object other than a FileEntry fails this cast.
		FileEntry entry = (FileEntry)object;
		return path.equals(entry.path);
	}
}
