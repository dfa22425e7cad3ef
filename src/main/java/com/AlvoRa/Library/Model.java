package com.AlvoRa.Library;

import android.os.Environment;
import android.util.Log;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.IOManager;

import java.io.File;
import java.io.IOException;

public class Model {
	
	private int id;
	private String name;
	private String path;
	private String imagePath;
	
	public Model(){
		
	}	
	
	public Model(String name, String path){
		this.name = name;
		this.path = path;	
		// The preview is looked up and copied during construction, so this touches external
		// storage. The image path is "" when no preview exists.
		this.imagePath = CopyIamgeFromModel();
	}	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	@Override
    public String toString() {
        return "Model [id=" + id + ", name=" + name + ", path=" + path + "]";
    }
	
	public void setImagePath(String imgPath){
		this.imagePath = imgPath;
	}
	
	/**
	 * A null or empty path repeats the lookup and copy on every call. The result is returned but
	 * not stored, so each successful call writes the next free numbered file.
	 */
	public String getImagePath(){
		if( imagePath != null && !imagePath.isEmpty() ){
			return imagePath;
		}else{
			return CopyIamgeFromModel();
		}
	}
	
	/**
	 * Takes the last path segment with every ".zim" and ".pdf" removed, wherever they occur.
	 * Example: "C:\models\car.zim" gives "car", so the source is
	 * "/mnt/sdcard/AlvoRaCadViewer/car/preview.png". Returns "" when the preview is missing, the
	 * images folder cannot be made or the copy fails.
	 */
	private String CopyIamgeFromModel(){
		
		// compute the preview path
		String previewPath = path.replace(".zim", "");
		previewPath = previewPath.replace(".pdf", "");
		previewPath = previewPath.replace('\\', '/');
		String strinArray[] = previewPath.split("/");
		String modelName = strinArray[strinArray.length-1];
		previewPath = "/mnt/sdcard/AlvoRaCadViewer/" + modelName + "/preview.png";
		
		// check that the file is existed
		File imageFile = new File(previewPath);
		if(!imageFile.isFile() || !imageFile.exists()){
			Log.v("AlvoRaCoreAssert", "image file not exist");
			return "";
		}
		
		String images_folder_path = Environment.getExternalStorageDirectory() + File.separator + "AlvoRaCadViewer/images";
		
		File imagesFolder = new File(images_folder_path) ;
	    if ( !imagesFolder.isDirectory() ){
	        boolean mkdirs = imagesFolder.mkdirs();
	        if ( !mkdirs )
	        {
	        	Log.v("AlvoRaCoreAssert", "____Make Dir: " + mkdirs );		
				return "";	       						
	        }
	    }
		
	    // check that the new path Image file is not in use
	    String NewImagePath = Environment.getExternalStorageDirectory() + File.separator + "AlvoRaCadViewer/images/";
	    String NewImageFileName = "AlvoRaIamge";
	    String NewImageFileExt = ".png";
	    // Picks the first unused index from 0 up. If AlvoRaIamge0.png and AlvoRaIamge1.png exist,
	    // the copy goes to AlvoRaIamge2.png.
	    int i = 0;
	    String NewImageFile = NewImagePath + NewImageFileName + i + NewImageFileExt;
	    try {
			while( (new File(NewImageFile)).isFile() ){
			    i++;
			    NewImageFile = NewImagePath + NewImageFileName + i + NewImageFileExt;
			}
		    
		    boolean copyRes = IOManager.CopyFileTo(previewPath, NewImageFile, true );
		    if( !copyRes ){
				Log.v("AlvoRaCoreAssert", "Faild copy image to new location");
				return "";
		    }
		    
		    return NewImageFile;
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";		
	}	


	
}
