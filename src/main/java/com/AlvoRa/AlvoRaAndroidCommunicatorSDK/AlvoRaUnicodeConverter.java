/*
 * Converts byte arrays between UTF-8 and little-endian UTF-16 by decoding each into a String and
 * encoding it again; malformed input is replaced, not rejected.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;

@SuppressLint("NewApi")
public class AlvoRaUnicodeConverter 
{
	
	private static final Charset UTF8_CHARSET =  Charset.forName("UTF-8");
	/**
	 * A fixed byte order means getBytes writes no byte-order mark; for example "A" encodes as 41
	 * 00.
	 */
	private static final Charset UTF16_CHARSET = Charset.forName("UTF-16LE");
	
	@SuppressLint("NewApi")
	public  static byte[] UTF8_TO_UTF16(byte[] src) 
	{
		String str = new String(src,UTF8_CHARSET);
		byte[] res = str.getBytes(UTF16_CHARSET);
		return res;
	}
	
	@SuppressLint("NewApi")
	public  static byte[] UTF16_TO_UTF8(byte[] src) 
	{
		String str = new String(src,UTF16_CHARSET);
		byte[] res = str.getBytes(UTF8_CHARSET);
		return res;
	}
}
