/*
 * Runs as a low-priority thread that drains a static queue of FileEntry objects, fetches each
 * preview image over WebDAV and caches it by path plus modification time. enqueue serves cache
 * hits at once and queues misses; start launches the thread only when something is queued, and run
 * works through the head of the queue until it is empty.
 */
package desktop.browser2;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Background thread that loads the preview icons of queued file entries.
 */
public final class IconLoader extends Thread {
	/**
	 * Static, so every loader shares the queue and the cache.
	 */
	private static ArrayList pending = new ArrayList(40);
	private static HashMap iconCache = new HashMap(300);

	public IconLoader() {
		setPriority(MIN_PRIORITY);
		// A new loader drops entries queued for an earlier one.
		pending.clear();
	}

	public static void enqueue(final FileEntry entry) {
		Object icon;

		// Use the cached icon if one is known for this path and modification time
		if ((icon = iconCache.get(entry.getPath() + entry.getModified().getTime())) == null)
			pending.add(entry);
		else 
			entry.setIcon((ImageIcon)icon);
	}

	public final synchronized void start() {
		// With an empty queue the thread is never started.
		if (!pending.isEmpty())
			super.start();
	}

	public final void run() {
		FileEntry entry;
		ixrivex.webdav.RemoteFileInfo t;

		// The head is removed on success, on a missing file, on an error or when unavailable. For
		// a temporary folder, the loop waits one second and retries the same entry.
		while (!pending.isEmpty()) {
			entry = (FileEntry)pending.get(0);
			if (entry.isAvailable()) {
				try {
					if ((t = new ixrivex.webdav.RemoteFileInfo(entry.getPath())).exists()) {
						if (t.isNotTempFolder()) {
							entry.target = t.getHref();
							// Locks Connection.lock before reader, in the same order the listing
							// request uses.
							synchronized (ixrivex.webdav.Connection.lock) {
								synchronized (ixrivex.webdav.Connection.reader) {
									ixrivex.webdav.Transfer transfer = new ixrivex.webdav.Transfer(t.getHref());
									entry.setIcon(transfer.readImage());
								}
							}
							iconCache.put(entry.getPath() + entry.getModified().getTime(), entry.getIcon());
							pending.remove(0);
						}
						else
							synchronized (this) {
								wait(1000);
							}
					} else {
						entry.clear();
						pending.remove(0);
					}
				} catch (Exception ex) {
					pending.remove(0);
					System.err.println(ex);
				}
			} else
				pending.remove(0);
		}
	}
}
