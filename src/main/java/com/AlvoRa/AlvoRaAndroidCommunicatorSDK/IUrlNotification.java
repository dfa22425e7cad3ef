package com.AlvoRa.AlvoRaAndroidCommunicatorSDK;

/**
 * Callback reporting a URL action string and whether that action succeeded.
 */
public interface IUrlNotification {
	public void UrlActionNotified(String action , boolean success);
}
