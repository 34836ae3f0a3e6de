/*
 * Counts bytes read from a response stream and logs the count with its URL when the stream is
 * closed. Mark and reset are forwarded to the wrapped stream, and the count is rewound with them.
 * The highest position reached is kept, so bytes read again after a reset are not counted twice.
 */
package com.zenrivio.android.network;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class UsageTrackingInputStream extends InputStream {
	private final InputStream inputStream;
	private final URL url;
	/**
	 * Highest count reached before any reset; close logs the larger of this and bytesRead.
	 */
	private long maxRead = 0;
	private long bytesRead = 0;
	private long markPosition = 0;

	UsageTrackingInputStream(InputStream inputStream, URL url) {
		this.inputStream = inputStream;
		this.url = url;
	}

	@Override
	public final void close() throws IOException {
		// If closing the wrapped stream throws, nothing is logged.
		inputStream.close();
		super.close();

		final long bytes = maxRead = Math.max(maxRead, bytesRead);

		final URL url = this.url;
		if (DebugLog2.isLoggable("NetworkUsageTracer", Log.INFO)) {
			DebugLog2.debug("NetworkUsageTracer", "Response[ok]: ("
									+ bytes
									+ ") from ("
									+ url
									+ ").");
		}
	}

	@Override
	public final int available() throws IOException {
		return inputStream.available();
	}

	@Override
	public final void mark(int readlimit) {
		inputStream.mark(readlimit);
		// Remembers the count at the mark so that reset can rewind to it.
		markPosition = bytesRead;
	}

	@Override
	public final boolean markSupported() {
		return inputStream.markSupported();
	}

	@Override
	public final int read() throws IOException {
		final int result = inputStream.read();
		// -1 signals end of stream rather than a byte, so it is not counted.
		if (-1 != result) {
			bytesRead += 1;
		}
		return result;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		final int result = inputStream.read(buffer);
		if (-1 != result) {
			bytesRead += result;
		}
		return result;
	}

	@Override
	public final int read(byte[] buffer,
						final int byteOffset, final int byteCount)
												throws IOException {
		final int result = inputStream.read(buffer, byteOffset, byteCount);
		if (-1 != result) {
			bytesRead += result;
		}
		return result;
	}

	@Override
	public final void reset() throws IOException {
		inputStream.reset();
		// After reading 150 bytes with a mark at 100, reset saves 150 here and rewinds bytesRead
		// to 100; reading 30 more gives 130, and close still logs 150.
		maxRead = Math.max(maxRead, bytesRead);
		bytesRead = markPosition;
	}

	@Override
	public final long skip(long total) throws IOException {
		final long result = inputStream.skip(total);
		// skip may return fewer bytes than requested, including 0, and only the returned number is
		// added.
		bytesRead += result;
		return result;
	}
}
