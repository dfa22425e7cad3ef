/*
 * Inherits the static native methods from CommunicatorSDKNativeLib and adds no members.
 */
package com.AlvoRa.NativeLib;

import com.AlvoRa.AlvoRaAndroidCommunicatorSDK.CommunicatorSDKNativeLib;

public class osgNativeLib extends CommunicatorSDKNativeLib{
    
}
