/*
 * Loads the native library when the class is first initialized and declares the static native
 * entry points through which Java drives it. These cover setup and loading, per-frame stepping,
 * touch and mouse input, spin mode, the background image, and handing folder listings or
 * attachment extraction to native code.
 */
package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

// Wrapper for native library

public class CommunicatorSDKNativeLib {

     static {
         // This runs once, before any native method can be called; UnsatisfiedLinkError is thrown
         // if the library cannot be found.
         System.loadLibrary("AlvoRaAndroidCommunicatorSDK");
     }
     
     public static native void init(int targetWidth, int targetHeight);
     /**
      * This overload also passes a JSON settings string and returns a success flag, where the
      * two-argument form returns nothing.
      */
     public static native boolean init(int targetWidth, int targetHeight, String jsonSetting);
     public static native boolean load(String nodePath);
     public static native void setup(int width, int height);
     public static native void step();
     public static native void touchBeginEvent(float x, float y, int f, float nx, float ny, int numTouchs);
     public static native void touchMoveEvent(float x, float y, int f, float nx, float ny, int numTouchs);
     public static native void touchEndedEvent(float x, float y, int f, float nx, float ny, int numTouchs);
     public static native void mouseButtonPressEvent(float x, float y, int button);
     public static native void mouseMoveEvent(float x, float y, int button);
     public static native void mouseButtonReleaseEvent(float x, float y, int button);
     public static native void doubleTap();
     public static native void runAction(int index);
     public static native void updateFrame();
     public static native void enableSpinMode(boolean enable_disable);
     public static native boolean isSpinModeEnabled();
     public static native void setBackGroundImage(String imagePath);
     public static native void setListFolderContent(String[] filesArray);
     public static native void extractPdfZimAttachments(String pdfzimFilePath, String extractionpath);
     
}
