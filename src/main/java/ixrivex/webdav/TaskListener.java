/*
 * Receives progress from transfers.
 */
package ixrivex.webdav;

public interface TaskListener
{
	/**
	 * Transfer passes a percentage, current * 100 / length.
	 */
	void onProgress(long progress);
}
