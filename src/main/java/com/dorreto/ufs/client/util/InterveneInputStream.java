package com.dorreto.ufs.client.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取输入流的同时，把读到的每个字节写入另一个输出流
 */
public class InterveneInputStream extends FilterInputStream {

	/** 副本输出流 */
	private OutputStream copy;

	public InterveneInputStream(InputStream in, OutputStream copy) {
		super(in);
		this.copy = copy;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			copy.write(b);
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int read = super.read(b, off, len);
		if (read > 0) {
			copy.write(b, off, read);
		}
		return read;
	}
}
