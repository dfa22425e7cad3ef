/*
 * Extracts entries from a zip archive into a folder, either all of them or the one whose name
 * matches a filter, copying each entry through copyInputStream. unZipFile is the unfiltered form
 * of unZipFileSpecific. CheckFileExist and RemoveSpecificFile take the last segment of a path and
 * look for it, ignoring case, among the names IOManager.ListFolderContentJava lists directly
 * inside an extraction folder. Every method reports failure as false instead of throwing.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AlvoRaZip 
{
	/**
	 * Consumes and closes both streams. IOExceptions are logged, not rethrown; false tells the
	 * caller that the copy failed.
	 */
	public static boolean copyInputStream(InputStream in, OutputStream out) 
	{
		Log.v("AlvoRaCoreAssert","copyInputStream :start :" );
		// read returns -1 only at end of stream, so the loop ends there; each pass writes only the
		// len bytes actually read.
		byte[] buffer = new byte[1024];
		int len;
		boolean copied = true;
		try
		{
			
			while ((len = in.read(buffer)) >= 0)
			{
				Log.v("AlvoRaCoreAssert","copyInputStream 0.0" );
				Log.v("AlvoRaCoreAssert","Len = " +len );
				out.write(buffer, 0, len);
				Log.v("AlvoRaCoreAssert","copyInputStream 0.1" );
			}
		}
		catch (IOException e) 
		{
			Log.v("AlvoRaCoreAssert","copyInputStream 0" + e.toString() );
	        e.printStackTrace();
			copied = false;
		}
		
		// Both streams are closed whether or not the copy failed; a failing in.close is only
		// logged.
		try				
		{
			{
				Log.v("AlvoRaCoreAssert","copyInputStream :in.close() start :" );
				in.close();
				Log.v("AlvoRaCoreAssert","copyInputStream :in.close() finish :" );
			}
		}
		catch (IOException e) 
		{
			Log.v("AlvoRaCoreAssert","copyInputStream 1" + e.toString() );
	        e.printStackTrace();
		}

		// A failure to flush or close out sets false, since buffered bytes may not have reached
		// the target.
		try				
		{
			{
				Log.v("AlvoRaCoreAssert","copyInputStream :out.close() start :" );
				out.flush();
				out.close();
				Log.v("AlvoRaCoreAssert","copyInputStream :out.close() finish:" );
			}
		}
		catch (IOException e) 
		{
			Log.v("AlvoRaCoreAssert","copyInputStream2" + e.toString() );
	        e.printStackTrace();
			copied = false;
		}
		Log.v("AlvoRaCoreAssert","copyInputStream :finish :" );
		return copied;
	}

	/**
	 * An empty specificFileName extracts every entry. Otherwise only the entry whose normalized
	 * name matches it, ignoring case, is extracted. Returns false if the target folder cannot be
	 * made, an entry cannot be copied, or on any exception.
	 */
	public static boolean unZipFileSpecific(String filePath, String unzipPath, String specificFileName) 
	{
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 0 "  );
		File unzipPathDirectory = new File(unzipPath);
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 1 "  );
		// If unzipPath names an existing non-directory file, mkdirs fails and the method returns
		// false.
		if(!unzipPathDirectory.isDirectory())
		{ 
			Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 2 "  );
			boolean isCreated = unzipPathDirectory.mkdirs();
			Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 3 "  );
			if ( !isCreated)
			{
				Log.e("AlvoRaCoreAssert","ERROR: unziping file falid");
				return false;
			}
		}
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 4 "  );
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 5 "  );
		String strUnZipFileName = filePath.replace("\\", "/");
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 6 "  );
		// The trailing slash lets the target and parent-folder paths below be built by plain
		// concatenation with the entry name.
		if(!unzipPath.endsWith("/"))
		{
			unzipPath = unzipPath + "/";
		}
		Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 7 "  );
		FileOutputStream  fileOut 			= null;
		BufferedOutputStream bufferedOut	= null;        
		ZipFile zipFile						= null;
	        			
		try
		{	
			Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 8 "  );
			zipFile = new ZipFile(strUnZipFileName);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 9 "  );
			while(entries.hasMoreElements())
			{
				ZipEntry entry = entries.nextElement();
				Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 10 "  );
				String zipEntryFileName = entry.getName().replace("\\", "/");
				//zipEntryFileName open Just the specific files or all files when specificFileName is equal to ""
				if(specificFileName.equalsIgnoreCase("") || specificFileName.equalsIgnoreCase( zipEntryFileName ))
				{
					String unzipFilename =  unzipPath + zipEntryFileName;
					// skip entries that would be written outside the unzip folder
					if ( !new File(unzipFilename).getCanonicalPath().startsWith(new File(unzipPath).getCanonicalPath() + File.separator) )
					{
						continue;
					}
					Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 11 "  );
					// Example: "a/b/c.txt" has its last slash at 3, so "/data/out/a/b" is made;
					// "c.txt" has none and needs no folder.
					int lastSlashIndex = zipEntryFileName.lastIndexOf("/");
					String parentFolderPath = unzipPath + ( (lastSlashIndex != -1) ? (zipEntryFileName.substring(0, lastSlashIndex)) : ("") );
					if ( lastSlashIndex > -1)
					{
						File parentFolder = new File(parentFolderPath);
						parentFolder.mkdirs();
					}
					// A folder entry such as "a/b/" has just been made above; it has no contents.
					if ( entry.isDirectory() )
					{
						continue;
					}
					
					Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 12 "  );
					// FileOutputStream truncates a file that already exists, so a re-extracted
					// entry replaces the old one.
					fileOut 		= new FileOutputStream(unzipFilename);
					bufferedOut		= new BufferedOutputStream(fileOut);
			        			        		
					Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 14 "  );
					Log.v("AlvoRaCoreAssert","in UnZip" +  entry.getName() );
					Log.v("AlvoRaCoreAssert","out UnZip" + unzipFilename );

					// On the first failed copy the method returns false at once; entries already
					// written stay on disk, and the finally block still closes zipFile.
					if ( !copyInputStream(zipFile.getInputStream(entry), bufferedOut) )
					{
						return false;
					}
					Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 15 "  );
				}        			        		
			}
			Log.v("AlvoRaCoreAssert","STRAT:UnZip in Java 16 "  );
			// The second close in the finally block has no further effect under the Closeable
			// contract.
			zipFile.close();
		}
		catch(Exception e)  
		{  
			Log.v("AlvoRaCoreAssert",e.toString() );
			e.printStackTrace();
			return false;
		}  
		finally
		{
			try 
			{
				// The two streams are those of the last extracted entry.
				if ( fileOut 	 		!= null)		fileOut.close();
				if ( bufferedOut	 	!= null)		bufferedOut.close();
				if ( zipFile	 		!= null)		zipFile.close();
			} 
			catch (IOException e) 
			{
				Log.v("AlvoRaCoreAssert",e.toString() );
		        e.printStackTrace();
			}
		}
		Log.v("AlvoRaCoreAssert", "FINISH:UnZip in Java" );
		return true;
	}
	
	public static boolean unZipFile(String filePath, String unzipPath)
	{
		// The empty filter selects every entry.
		return unZipFileSpecific(filePath, unzipPath, "");
	}
	
	public static boolean CheckFileExist(String extractionPath, String specificFilePath)
	{		
		File checkDesPath	= new File(extractionPath);
		if(!checkDesPath.isDirectory())
		{ 
			Log.e("AlvoRa Zipping op.","extracting des path is not exist to CheckFileExist");
			return false;
		}
		
		specificFilePath = specificFilePath.replace('\\', '/');
		
		// Example: "a\\b\\c.txt" becomes "a/b/c.txt" and gives "c.txt"; "a/b/" gives "b", since
		// split drops trailing empty strings; "" gives "".
		String fileSplit[] = specificFilePath.split("/");
		int fileSplitSize	= fileSplit.length;
		String FileName		= fileSplit[ fileSplitSize - 1 ];
		
		Vector<String> outContents = new Vector<String>(); 
		// Only names directly inside extractionPath are listed, so a file in a subfolder is never
		// matched.
		IOManager.ListFolderContentJava(extractionPath , outContents );
		
		for (String filePath : outContents ) 
		{
			if ( FileName.equalsIgnoreCase( filePath ) )
			{
				return true;
			}
		}
		return false;
	}

	public static boolean RemoveSpecificFile(String extractionPath, String specificFilePath) 
	{
		
		File checkDesPath	= new File(extractionPath);
		if(!checkDesPath.isDirectory())
		{ 
			Log.e("AlvoRa Zipping op.","extracting des path is not exist to CheckFileExist");
			return false;
		}
		
		specificFilePath = specificFilePath.replace('\\', '/');
		
		String fileSplit[] = specificFilePath.split("/");
		int fileSplitSize	= fileSplit.length;
		String FileName		= fileSplit[ fileSplitSize - 1 ];
		
		Vector<String> outContents = new Vector<String>(); 
		IOManager.ListFolderContentJava(extractionPath , outContents );
		
		for (String filePath : outContents ) 
		{
			if ( FileName.equalsIgnoreCase( filePath ) )
			{
				// The name is appended with no separator, so extractionPath is expected to end in
				// one; delete's result is returned as is.
				File deletedFile = new File(extractionPath + filePath);
				return deletedFile.delete();
			}
		}
		return false;	
	}
}
