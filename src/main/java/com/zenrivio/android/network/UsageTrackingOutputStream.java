/*
 * Counts bytes written to a request body stream and logs the total with its URL once the stream is
 * closed.
 */
package com.zenrivio.android.network;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

final class UsageTrackingOutputStream extends OutputStream {
	private final OutputStream outputStream;
	private final URL url;
	/**
	 * Grows only after each wrapped write returns, so a write that throws adds nothing to it.
	 */
	private long bytesWritten = 0;

	UsageTrackingOutputStream(OutputStream outputStream, URL url) {
		this.outputStream = outputStream;
		this.url = url;
	}

	@Override
	public final void close() throws IOException {
		// The log line follows a successful close; if closing the wrapped stream throws, nothing
		// is logged.
		outputStream.close();
		super.close();

		final URL url = this.url;
		final long bytes = this.bytesWritten;
		
		if (DebugLog2.isLoggable("NetworkUsageTracer", Log.INFO)) {
			DebugLog2.debug("NetworkUsageTracer", "Request[ok]: ("
									+ bytes
									+ ") to ("
									+ url
									+ ").");
		}
	}
	
	@Override
	public final void write(byte[] buffer) throws IOException {
		outputStream.write(buffer);
		// Counts the whole array, since write(buffer) writes buffer.length bytes.
		bytesWritten += buffer.length;
	}

	@Override
	public final void write(byte[] buffer,
							final int byteOffset, final int byteCount)
													throws IOException {
		outputStream.write(buffer, byteOffset, byteCount);
		bytesWritten += byteCount;
	}

	@Override
	public final void write(int oneByte) throws IOException {
		// Only the low eight bits of oneByte are written, so each call counts exactly one byte.
		outputStream.write(oneByte);
		bytesWritten += 1;
	}
}
