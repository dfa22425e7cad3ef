/*
 * Holds static helpers for the local file system: creating and removing folders, copying a file,
 * reading a text file, and listing the names directly inside a folder. Failures are logged and
 * reported through return values. ListFolderContentJava fills a caller's Vector and is what
 * AlvoRaZip uses to match file names.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

public class IOManager {
	
	public static boolean CreateFolder(String Path , String folderName)
	{
		File pathName = new File(Path);
		 // Path is only checked to be a directory; folderName is resolved by itself, not under
		 // Path.
		 if( !pathName.isDirectory() )
		 {
			 Log.e("AlvoRa IO Manager","creating an folder: " + folderName + ", failed! ");
			 return false ;
		 }
		 File newFolder = new File(folderName);
		 if( newFolder.isDirectory() )
		 {
			 Log.w("AlvoRa IO Manager","why you trying to create folder: " + folderName + ", while its exist! ");
			 return true ;
		 }
		 return	newFolder.mkdirs();
	}
	public static boolean RemoveFolder(String targetPath)
	{
		File targetFolder	= new File(targetPath);
		if ( !targetFolder.isDirectory() )
		{
			Log.e("AlvoRa IO Manager","Removing a Folder " + targetPath + ", failed, cuz its not exist or not a directory!! ");
			return false ;
		}
		
		File[] folderContents = targetFolder.listFiles();
		// Only an empty or unlistable folder is deleted itself, and the delete result is returned.
		// A non-empty one is emptied but kept, and true is returned.
		if( folderContents == null || folderContents.length == 0 )
		{
			return targetFolder.delete();
		}
		
		for (File fileToRemove : folderContents) 
		{
			if( fileToRemove.isDirectory() )
			{
				// Each subfolder is renamed to its path plus "1" and deleted under the new name;
				// if the rename fails, DeleteDirectory gets a path that does not exist and the
				// original subfolder is left in place.
				File renameFile = new File(fileToRemove.getAbsolutePath() + "1");
				fileToRemove.renameTo(renameFile);
				DeleteDirectory(renameFile);
			}
			else
			{
				fileToRemove.delete();
			}
        }
		return true;
	}
	
	//using recurtion
	private static boolean DeleteDirectory(File path) 
	{
		// Recurses depth first so a folder is empty before its own delete; results of nested
		// deletes are ignored, and the final delete fails if any child remained.
		if( path.exists() )
		{
			File[] files = path.listFiles();
			// An unlistable folder returns true without being deleted.
			if(files == null)
			{
				return true; 
			}
			for(int i=0; i<files.length; i++)
			{
				if(files[i].isDirectory())
				{
					DeleteDirectory(files[i]);
				}
				else
				{
					files[i].delete();
				}
			}
		}
		return( path.delete() );
	}
	
	// it will over write the file in the destiny path
	public static boolean CopyFileTo(String sourcePath , String destinyPath, boolean override)throws IOException
	{		
		try
		{
			File sourceFile = new File(sourcePath);
			if( !sourceFile.isFile() )
			{
				Log.e("AlvoRa IO Manager","copping file : " + sourcePath + " failed, cuz its not exist or not a File!! ");
				return false;
			}
			File desFile = new File(destinyPath);
			// A failed delete is only logged and the copy goes on; with override false an existing
			// target is still truncated and overwritten by FileOutputStream.
			if ( override && desFile.exists() )
			{
				boolean deleteFile = desFile.delete();
				if( !deleteFile )
				{
					Log.e("AlvoRa IO Manager","delete  file : " + sourcePath + " failed,before copy it!!! ");										
				}
			}
			InputStream in  = new FileInputStream(sourceFile);
			OutputStream out = null;
			// The inner finally closes both streams even when CopyFile throws; the outer catch
			// then turns the IOException into false.
			try
			{
				out = new FileOutputStream(desFile);
				CopyFile(in, out);
			}
			finally
			{
				in.close();
				if( out != null )
					out.close();
			}

			return true;
		}
		catch (Exception e)
		{
			Log.e("AlvoRaCoreAssert", e.toString() );
		}
		return false;			
	}

		
	private static void CopyFile(InputStream in, OutputStream out) throws IOException 
	{
		byte[] buffer = new byte[1024];
		int read;
		while ( (read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}
	
	public static String ReadFileContents(String fielPath) throws IOException
	{
		File sourceFile = new File(fielPath);
		if( !sourceFile.isFile() )
		{
			Log.e("AlvoRa IO Manager","reading  file : " + fielPath + " failed,before its not a file");
			return "";
		}
		InputStream in  = new FileInputStream(sourceFile);
		// Lines are joined without separators, so "a\nb" reads as "ab"; a missing file gives ""
		// rather than an exception.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
		StringBuilder out = new StringBuilder();
	    String line;
	    while ((line = reader.readLine()) != null) 
	    {
	        out.append(line);
	    }
	    reader.close();
		return out.toString();

	}
	
	public static boolean ListFolderContentJava(String RequestedPath , Vector<String> outContents )
	{
		try
		{			
			File sourceFolder = new File(RequestedPath);
			if( !sourceFolder.isDirectory() )
			{
				Log.e("AlvoRa IO Manager","folder : " + RequestedPath + " is not a dir");
				return false;
			}
			// listFiles returns null when the folder cannot be read; the loop then throws, and the
			// catch returns false.
			File[] folderContents = sourceFolder.listFiles();
			for( File file : folderContents )
			{
				outContents.add( file.getName() );
			}
			return true;
		}
		catch (Exception e)
		{
			Log.e("AlvoRaCoreAssert", e.toString() );
		}
		return false;		
	}
	
	public static String[] ListFolderContent(String RequestedPath)
	{
		try
		{
			Vector<String> outContents = new Vector<String>();
			
			File sourceFolder = new File(RequestedPath);
			if( !sourceFolder.isDirectory() )
			{
				Log.e("AlvoRaCoreAssert","folder : " + RequestedPath + " is not a dir");
				// A path that is not a directory gives null, while any exception, such as an
				// unreadable folder, gives an empty array.
				return null;
			}
			File[] folderContents = sourceFolder.listFiles();
			for( File file : folderContents )
			{
				outContents.add( file.getName() );
			}
			
			String[] returnArry = new String[ outContents.size()	];
			
			outContents.toArray(returnArry);
			
			Log.e("AlvoRa IO Manager","before calling setListFolderContent");			
			
			Log.e("AlvoRa IO Manager","after calling setListFolderContent");			
			
			return returnArry;
		}
		catch (Exception e)
		{
			Log.v("AlvoRaCoreAssert", e.toString() );
			return new String[0] ;
		}	
	}
}
