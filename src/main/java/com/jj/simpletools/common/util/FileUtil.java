/*
 * Copies a stream into a file in 4 KB chunks.
 */
package com.jj.simpletools.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
	/**
	 * 将输入流写入文件(覆盖)，完成后关闭两个流
	 */
	public static void copyToFile(InputStream input, String path) throws IOException {
		FileOutputStream output = new FileOutputStream(path);
		try {
			byte[] buf = new byte[4096];
			int len;
			// The loop stops once read returns -1 at end of stream. Each write copies only the len
			// bytes actually read.
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
			output.flush();
		} finally {
			// The finally block closes both streams even when a read or write threw, and the
			// exception still propagates.
			output.close();
			input.close();
		}
	}
}
