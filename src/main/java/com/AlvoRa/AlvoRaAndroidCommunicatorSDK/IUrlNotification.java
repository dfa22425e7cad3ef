package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

/**
 * Callback reporting a URL action string and whether it is a local file path.
 */
public interface IUrlNotification {
	public void UrlActionNotified(String action , boolean isLocalPath);
}
