package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared static state for the image buttons that native code places on mainWindow. Views are
 * created and changed on the UI thread through handlers on the main looper.
 */
public class TemplateManager {
	 public static Context activeContext;
	 public static RelativeLayout mainWindow;
	 /**
	  * Keyed by Integer.toString(id_image), so id 7 is stored under "7". Adding the same id again
	  * replaces the map entry, but the earlier button stays in mainWindow.
	  */
	 static Map<String,ImageButton> maps=new HashMap<String,ImageButton>();
	 public static IUrlNotification UrlNotif = null;
	 /**
	  * Set to false when a message box is requested, and back to true only when its OK button is
	  * tapped.
	  */
	 static boolean isMessageBoxActionFinished = true;
	
	
	 /**
	  * The tag must be the decimal string that addImage set. A missing or non-numeric tag only
	  * logs, and no action runs.
	  */
	 static View.OnClickListener buttonRunActionManager = new View.OnClickListener() {
		    public void onClick(View v) {
		       //Get id of the Action from the tag of the image used to implement this action 
		    	try
		    	{
		    		String id_image_str=(String) v.getTag();
		    		int id_image=Integer.parseInt(id_image_str);
		        	//Send the id of the actionState to native which will grab the Action from the template manager and run it 
					CommunicatorSDKNativeLib.runAction(id_image);
		    	}
		    	catch(Exception ex)
		    	{
		    		Log.v("RunAction Click Event","E1: Excpetion : "+ex.toString());
		    	}
		    }
     };
	
	/**
	 * Bound to the main looper so view work runs on the UI thread whatever thread sends the
	 * message. Messages whose "message type" is neither "AddImage" nor "Clear" are ignored.
	 */
	static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
        	//get the object in the input message 
	        NdkMessage ndkMsg = (NdkMessage) inputMessage.obj;
	        String msgType=ndkMsg.getArgAsString("message type");
	        if(msgType.compareTo("AddImage") == 0){
	        	addImage(ndkMsg.getArgAsInt("id"),ndkMsg.getArgAsString("image path")
	        			,ndkMsg.getArgAsInt("x") ,ndkMsg.getArgAsInt("y") 
	        			,ndkMsg.getArgAsInt("w"),ndkMsg.getArgAsInt("h"));
	        }
	        
	        if(msgType.compareTo("Clear") == 0){
	            Log.v("AlvoRaCoreAssert","Java:: Temlate:: call clear from java part");

		        clear();
		    }
       }
	};
	/**
	 * Sends a message to the main handler in order to add an image to the main window on the UI thread 
	 * @param id_image
	 * @param nameOfImage
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */ 
    public static void sendAddImageMessage(int id_image,String nameOfImage,int x,int y,int w,int h){
    	//Get message from handler, insert the new message 
	    Message msg = mHandler.obtainMessage();
		// These argument keys must match the ones handleMessage reads back.
		NdkMessage ndkMessage= new NdkMessage();
		//add elements to the message 
		ndkMessage.addArg("message type", "AddImage");
		ndkMessage.addArg("id", id_image);
		ndkMessage.addArg("image path", nameOfImage);
		ndkMessage.addArg("x", x);
		ndkMessage.addArg("y", y);
		ndkMessage.addArg("w", w);
		ndkMessage.addArg("h", h);
		
        //Pass the reference to the new message and send it to the handler
		msg.obj = ndkMessage;
	    msg.sendToTarget();
    }
    
    /**
	 * Sends a message to Clear the content of the MainWindows on the UI thread 
	 */
    public static void sendClearMessage(){
    	//Get message from handler, insert the new message 
    	Log.v("AlvoRaCoreAssert","Java:: Temlate:: sendClearMessage(),start");
	    Message msg = mHandler.obtainMessage();
		NdkMessage ndkMessage= new NdkMessage();
		//add td the message 
		ndkMessage.addArg("message type", "Clear");
        //Pass the reference to the new message and send it to the handler
		msg.obj = ndkMessage;
	    msg.sendToTarget();
	    Log.v("AlvoRaCoreAssert","Java:: Temlate:: sendClearMessage(),Finish");
    }
    
    
    
    /**
	 * add image to the main window  and connect it with on-click listiner to activate the its action
	 * and store the reference of this image in hash user to help to clear all the image in the same 
	 * step in method clear()
	 */
	@SuppressLint("NewApi")
	public static void addImage(final int id_image,final String nameOfImage,final int x,final int y,final int w ,final int h) {
		// Posts again to the main looper, so the button is built on a later pass of the UI loop
		// even when addImage is already on the UI thread.
		Handler newHandler = new Handler(Looper.getMainLooper()) {
	        @Override
	        public void handleMessage(Message inputMessage) {
		        Log.v("AlvoRaCoreAssert","Java, image is added 9 :"+ nameOfImage);	
		        Log.v("AlvoRaCoreAssert","Java, image is added :"+ id_image);	
		        try{
		        	//get  any left memory on the heap 
		        	System.gc();
		        	ImageButton buttonImg = new ImageButton(activeContext);
		             Bitmap bmp = BitmapFactory.decodeFile(nameOfImage);
		             // Scales to exactly w by h. If the file cannot be decoded, bmp is null and
		             // this throws, so the catch logs it and no button is added.
		             Bitmap bitmap = Bitmap.createScaledBitmap(bmp,w, h, true);
		             // createScaledBitmap can return the source itself when the size already
		             // matches, so the source is recycled only when it is a separate bitmap.
		             if(bmp!=bitmap)
		             bmp.recycle();
		             buttonImg.setBackgroundColor(Color.TRANSPARENT);
		             if(bitmap!=null)
		             buttonImg.setImageBitmap(bitmap);
		             RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		             Log.v("AlvoRaCoreAssert","Java, image is added:W "+ Integer.toString(w));	
		             Log.v("AlvoRaCoreAssert","Java, image is added:H "+ Integer.toString(h));	
		             Log.v("AlvoRaCoreAssert","Java, image is added:x "+ Integer.toString(x));	
		             Log.v("AlvoRaCoreAssert","Java, image is added:y "+ Integer.toString(y));
		             // Positions the button at (x, y) from the top-left corner of mainWindow.
		             params.leftMargin = x;
		             params.topMargin = y;
		             
		             buttonImg.setLayoutParams(params);
		             buttonImg.setMinimumWidth(w);
		             buttonImg.setMinimumHeight(h);
		             buttonImg.setOnClickListener(buttonRunActionManager);
		             buttonImg.setTag(Integer.toString(id_image));
		             
		             mainWindow.addView(buttonImg);
		             // The map entry is added only after the view is in the window. If anything
		             // above throws, neither happens.
		             maps.put(Integer.toString(id_image), buttonImg);
		        	
		        }
		        catch(Exception ex)
		        {
		        	Log.v("AlvoRaCoreAssert","CANT add the image on scrEEN "+ex.toString());
		        }
	        }
	   };
		Message msg = newHandler.obtainMessage();
	    msg.sendToTarget();
	   
	}
	
	/**
	 * Iterate over the map and make the view visibility to VISIBLE 
	 */
	public static void show() {
		Log.v("AlvoRaCoreAssert","Java, from show ___");	
		Iterator<String> iter=maps.keySet().iterator();
		while(iter.hasNext()){
			 String key = iter.next();
	    	 ImageButton img= maps.get(key);
	    	 img.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Iterate over the map and make the view visibility to INVISIBLE
	 */
	public static void hide() {
		Log.v("AlvoRaCoreAssert","Java, from hide ___");	
		Iterator<String> iter=maps.keySet().iterator();
		while(iter.hasNext()){
			 String key = iter.next();
	    	 ImageButton img= maps.get(key);
	    	 img.setVisibility(View.INVISIBLE);
		}
	}
	
	public static void clear() {
		try{
			Log.v("AlvoRaCoreAssert","Java:: Temlate:: clear()");
			if(maps==null && maps.isEmpty())
				return;
			Set<String> keysSet = maps.keySet();
		    for (String key : keysSet){
		    	Log.v("AlvoRaCoreAssert","Java:: Temlate:: clear(),Key:"+key); 
		    	 ImageButton img= maps.get(key);
		    	if(img!=null)
		    	{
		    		img.setVisibility(View.GONE);
		    		img.destroyDrawingCache();
		    		mainWindow.removeView(img);
		    		
		    	}
		    }
		    // Cleared buttons are taken out of mainWindow, and a fresh map replaces the old one.
		    maps = new HashMap<String,ImageButton>();
		    Log.v("AlvoRaCoreAssert","Java:: Temlate:: clear(),finish"); 
		}
		catch(Exception e){
			Log.v("AlvoRaCoreAssert","Exception: "+e.toString());	
		}
	}
	public static void applyAnimationPlayAction() {
		
	}
	public static void applyAnimationStopAction() {
		
	}
	public static void applyUrlAction(final String url,final boolean isLocalPath) {
		Handler newHandler = new Handler(Looper.getMainLooper()) {
	        @Override
	        public void handleMessage(Message inputMessage) {
	        	try {
	        	
	        	
	        	String outUrl = url;
	        	if (!isLocalPath && !url.contains("http://") && !url.contains("https://") )
	        	{
	        		outUrl = "http://" + url;
	        	}
	        	
	        	
	        	Log.e("AlvoRaCoreAssert",outUrl);
	        	Log.e("AlvoRaCoreAssert","______JAVA_____");
	        	// With no listener registered, the URL is only logged.
	        	if(UrlNotif != null)
	        		UrlNotif.UrlActionNotified(outUrl, isLocalPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	   };
	   Message msg = newHandler.obtainMessage();
	   msg.sendToTarget();
	}
	public static void applySceneStatesByName(String nameOfScene) {
		
	}
	
	public static void applySceneStatesByIndex(int position) {
		
	}
	
	/**
	 * A request made while a dialog is still open is dropped, not queued.
	 */
	public static synchronized void applyMessageBoxAction(final String title,final String body){
		
		if(isMessageBoxActionFinished == false)
		{
			  Log.v("AlvoRaCoreAssert","At ApplyMessageBox Function:: cant apply the action until finish the last one !");
		}
		else
		{
			Log.v("AlvoRaCoreAssert","At ApplyMessageBox Function, in java ");
			// Set before the dialog is posted, so a second request made meanwhile is dropped.
			isMessageBoxActionFinished = false;
			Handler newHandler = new Handler(Looper.getMainLooper()) {
		        @Override
		        public void handleMessage(Message inputMessage) {
		        	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activeContext);
		 		    dlgAlert.setMessage(body);
		 		    dlgAlert.setTitle(title);
		 		    // Not cancelable, so tapping OK is the only way the flag is reset.
		 		    dlgAlert.setCancelable(false);
		 		    dlgAlert.setPositiveButton("OK", 
		 		       new DialogInterface.OnClickListener() {
		 			   public void onClick(DialogInterface dialog, int which) {
		 				   isMessageBoxActionFinished = true;
		 			             }
		 		    	});
		 		    dlgAlert.create().show();
		        };
		   };
		   Message msg = newHandler.obtainMessage();
		   //then to show the message box  is called 
		   msg.sendToTarget();  
		}
		
	}
	
}
