package com.elrefen.comms;

/**
 * Receives the network connectivity changes reported by ElrefenConnectionMonitor.
 */
public interface ConnectionListener2 {
	/**
	 * Callbacks may arrive on telephony or worker threads rather than the UI thread.
	 */
	public void onDataDisconnected();
	public void onDataConnected();
	public void onServiceLost();
	public void onServiceAvailable();
	public void onConnectionEstablished();
	public void onConnectionRestored();
	public void onNetworkChanged();
	public void onConnectionLost();
}
