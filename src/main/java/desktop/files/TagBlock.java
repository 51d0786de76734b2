/*
 * Reads one block: a 3-byte header, a one-byte length, then the data.
 */
package desktop.files;

import java.io.IOException;
import java.io.RandomAccessFile;

final class TagBlock {
	byte[] header = new byte[3], data;
	
	TagBlock(RandomAccessFile raf) throws IOException {
		raf.read(header);
		raf.skipBytes(3);
		// A length byte of 5 gives 4 data bytes; 0, 1 or end of file gives an empty array.
		int length = raf.read() - 1;
		raf.skipBytes(3);
		if (length > 0) {
			data = new byte[length];
			raf.read(data);
		} else data = new byte[0];
	}
}
