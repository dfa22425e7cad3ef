/*
 * Stores named arguments as strings in a map. Each addArg overload converts its value with
 * String.valueOf and replaces any earlier value under the same key. The typed getters parse the
 * value back and fall back to a default.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import java.util.HashMap;

public class NdkMessage 
{
	private HashMap<String,String> map = new HashMap<String,String>();
	
	public void addArg(String key, String value)
	{
		map.put(key,value);
	}
	public void addArg(String key, boolean value)
	{
		map.put(key,  String.valueOf(value) );
	}
	public void addArg(String key, int value)
	{
		map.put(key,  String.valueOf(value) );
	}
	
	public String getArgAsString(String key )
	{
		return map.get(key);
	}
	
	public int getArgAsInt(String key )
	{
		// A missing key makes parseInt(null) throw, as does a value such as "abc"; both give 0.
		int result = 0;
		try
		{
			result = Integer.parseInt( map.get(key) );
		}
		catch( Exception ex )
		{
			
		}
		return result;
	}

	public boolean getArgAsBool(String key )
	{
		boolean result = false;
		try
		{
			// parseBoolean gives true only for "true" in any case; null or any other text gives
			// false.
			result = Boolean.parseBoolean( map.get(key) );
		}
		catch( Exception ex )
		{
			
		}
		return result;
	}
		
		
}
