/*
 * Copies one stream into another in buffered chunks, reporting progress to an optional
 * IStreamMonitor. It also counts a stream's length by reading it to the end. transferStream closes
 * neither stream.
 */
package com.dorreto.ufs.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

	/**
	 * 读取流的缓存窗口，最小1kb
	 */
	private static final int READ_STREAM_WINDOW_MIN_SIZE = 1024;

	/**
	 * 读取流的缓存窗口，最大64kb
	 */
	private static final int READ_STREAM_WINDOW_MAX_SIZE = 64 * 1024;

	public static final boolean transferStream(InputStream is, OutputStream os,
			IStreamMonitor monitor) throws IOException {
		AssertUtil.assetNotNull("is", is);
		AssertUtil.assetNotNull("os", os);
		try {
			// The buffer is sized to available() but kept between 1 KB and 64 KB: 300 available
			// gives 1024 bytes, 8000 gives 8000, a whole large file gives 65536.
			int size = is.available();
			if (size < READ_STREAM_WINDOW_MIN_SIZE)
				size = READ_STREAM_WINDOW_MIN_SIZE;
			if (size > READ_STREAM_WINDOW_MAX_SIZE)
				size = READ_STREAM_WINDOW_MAX_SIZE;
			byte[] b = new byte[size];
			int read = -1;

			if (monitor != null)
				monitor.onStart();
			// Only -1 ends the loop; a read of 0 bytes writes nothing and loops again.
			while ((read = is.read(b, 0, size)) >= 0) {
				if (monitor != null)
					monitor.onTransfer(read);
				os.write(b, 0, read);
			}
			// Called only after end of stream is reached, never after an exception.
			if (monitor != null)
				monitor.onFinish();

		} catch (IOException ex) {
			if (monitor != null)
				monitor.onException(ex);
			// Rethrown after onException so the caller still sees the failure; every normal path
			// returns true.
			throw ex;
		}
		return true;
	}

	/**
	 * 简单的计算输入流的字节长度，注意，本方法不会有任何内存消耗，但是会把输入流的内容全部读取一遍，所以慎用。
	 */
	public static final long countInputStreamLength(InputStream is,
			boolean needClose) throws IOException {
		AssertUtil.assetNotNull("is", is);
		long ret = 0;
		// A one-byte buffer keeps memory constant but costs one read call per byte; a 10-byte
		// stream returns 10 and is left fully consumed.
		byte[] b = new byte[1];
		try {
			while (is.read(b, 0, 1) >= 0) {
				ret++;
			}
		} finally {
			// Closes the stream even when a read throws, but only if the caller asked for it.
			if (needClose)
				is.close();
		}
		return ret;
	}
}
