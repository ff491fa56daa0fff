/*
 * Reads a whole asset file as text and returns null if opening or reading fails. The stream is
 * always closed in the finally block.
 */
package com.jj.assistivetouch.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReader {
	
	/**
	 * 读入assets中的文本文件，出错时返回null
	 */
	public static String readAssetText(Context context, String fileName) {
	    String text = null;
	    InputStream is = null;
	    try {
		    is = context.getResources().getAssets().open(fileName);
		    // Decodes with the platform default charset.
		    InputStreamReader inputStreamReader = new InputStreamReader(is);
		    BufferedReader reader = new BufferedReader(inputStreamReader);
		    String line;
		    text ="";
		    while ((line = reader.readLine()) != null) {
		        // Line breaks are dropped, so "a\nb" comes back as "ab".
		        text += line;
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
			// A partly read file is discarded rather than returned.
			text = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    return text;
	}
}
