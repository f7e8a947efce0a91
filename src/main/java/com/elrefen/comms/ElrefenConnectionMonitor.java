package com.elrefen.comms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Process-wide connectivity monitor registered as a broadcast receiver for connectivity changes.
 * It registers when the first listener is added and unregisters when the last is removed.
 */
public class ElrefenConnectionMonitor extends BroadcastReceiver{

	// MEMBERS

	// ---- Singleton instance (only one instance for our app) ----- \\
	private static ElrefenConnectionMonitor INSTANCE = new ElrefenConnectionMonitor();

	// ---- The connection bearer. 0 = none, 1 = WIFI, 2 = MOBILE ---- \\
	private int mCurrentBearer = CONNECTION_BEARER_NONE;

	// ---- State vars ---- \\
	private boolean Registered = false;
	/**
	 * True while the active network is connected or connecting. onReceive compares against it so
	 * that each change notifies only once.
	 */
	boolean HasConnectivityOverall = false;
	boolean HasConnectivityMobileData = false;
	private boolean IsRoaming = false;
	boolean HasPhoneService = false;

	// To detect a real change in network conditions and prevent duplicate!
	boolean firstEvent = true; // Receiving a first event will estabish the first connection.
	// From this moment connection events should represent only actual connectivity change.

	// ---- Listeners of connections changes \\
	java.util.Vector listeners = new java.util.Vector();

	// ---- Sticky intent and operator information ---- \\
	private Intent stickyIntent = null;
	private String OperatorName = null;
	private String OperatorCode = null;

	// ---- The last know connection information ---- \\
	private NetworkInfo LastKnownActiveNetworkInfo = null;
	private NetworkInfo[] LastKnownNetworkInfo = null;
	
	// ---- The phone listener --- \\
	private PhoneStateListener phoneListener = new ElrefenPhoneStateListener(this);
	
	private static final String TAG = "ElrefenConnectionMonitor";
	
	private static boolean initialized = false;

	// METHODS

	private ElrefenConnectionMonitor()
	{
	}
	
	// Refresh the connection state
	public static void refreshState(Context context) {
		// Get TelephonyManager
		TelephonyManager telMGR = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		// Get Connection Manager
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// activate Mobile Phone related stuffs!
		telMGR.listen(INSTANCE.phoneListener, 
				PhoneStateListener.LISTEN_SERVICE_STATE | 
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		// Mobile data, roaming and operator values are refreshed on every refreshState call but
		// are only shown in toString.
		INSTANCE.HasConnectivityMobileData = (telMGR.getDataState() == TelephonyManager.DATA_CONNECTED);
		INSTANCE.IsRoaming = telMGR.isNetworkRoaming();
		INSTANCE.OperatorName = telMGR.getNetworkOperatorName();
		INSTANCE.OperatorCode = telMGR.getNetworkOperator();

		// Null means there is no default network. In that case the fallback below looks for a
		// Wi-Fi network that is still connecting.
		INSTANCE.LastKnownActiveNetworkInfo = connectionManager.getActiveNetworkInfo();
		
		if (INSTANCE.LastKnownActiveNetworkInfo != null) {
			
			// The bearer below changes only for the mobile and Wi-Fi types. Any other active type
			// keeps the previous bearer value.
			INSTANCE.HasConnectivityOverall = INSTANCE.LastKnownActiveNetworkInfo.isConnectedOrConnecting();

			// Query active network info
			if (INSTANCE.LastKnownActiveNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				
				// save connection type
				INSTANCE.mCurrentBearer = CONNECTION_BEARER_GPRS;
			}
			else if (INSTANCE.LastKnownActiveNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {				
				INSTANCE.mCurrentBearer = CONNECTION_BEARER_WIFI;
			}
			// Marks that at least one refresh found a network. It is never reset to false.
			initialized = true;
		}
		else {
				// If Active Network is null
				INSTANCE.LastKnownNetworkInfo =  connectionManager.getAllNetworkInfo();
				// When nothing is found here, HasConnectivityOverall and the bearer keep their
				// previous values rather than being cleared.
				for (int i = 0; i < INSTANCE.LastKnownNetworkInfo.length; i++) {
					NetworkInfo ni = INSTANCE.LastKnownNetworkInfo[i];
					if (ni.getType() == ConnectivityManager.TYPE_WIFI && ni.getState() == NetworkInfo.State.CONNECTING) {
						INSTANCE.HasConnectivityOverall = true;
						INSTANCE.mCurrentBearer = CONNECTION_BEARER_WIFI;
						initialized = true;
						return;
					}
				}
		}
	}
	
	/**
	 * Duplicate listeners are ignored. The receiver and phone listener are registered only on the
	 * empty-to-one transition.
	 */
	public static void addListener (Context context, ConnectionListener2 listener) 
	{
		if(false == INSTANCE.listeners.contains(listener))
		{
			if(INSTANCE.listeners.isEmpty() && false == INSTANCE.Registered)
			{
				INSTANCE.Registered = true;

		        // Attach the receiver Object and register it as a sticky broadcast
		        INSTANCE.stickyIntent = context.registerReceiver(INSTANCE, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

		        // Refresh State (needed due to sticky intent)
		        refreshState(context);
		     }

			// The listener is added after refreshState, so the state is current before the first
			// event can reach it.
			INSTANCE.listeners.add(listener);
		}
	}

	/**
	 * Called when the check started on a loss has run: the next gain is a reconnect that
	 * listeners are told about.
	 */
	static void clearCheck(ElrefenConnectionMonitor monitor) {
		monitor.firstEvent = false;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Removing an unknown listener does nothing. Removing the last one unregisters the receiver
	 * and stops phone state listening.
	 */
	public static void removeListener (Context context, ConnectionListener2 listener) 
	{
		if(INSTANCE.listeners.contains(listener))
		{
			INSTANCE.listeners.remove(listener);

			if(INSTANCE.listeners.isEmpty() && true == INSTANCE.Registered)
			{
				INSTANCE.Registered = false;
				context.unregisterReceiver(INSTANCE);
				
				// stop listen for phone stuffs
				TelephonyManager telMGR = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				telMGR.listen(INSTANCE.phoneListener, PhoneStateListener.LISTEN_NONE);
				
			}
		}
	}

	/**
	 * Returns the cached state without querying the system. Use refreshIsConnected for a fresh
	 * read.
	 */
	public static boolean isConnected() 
	{
		Log.d(TAG, "isConnected "+INSTANCE.HasConnectivityOverall);
		return INSTANCE.HasConnectivityOverall;
	}
	
	public static boolean refreshIsConnected(Context context) {
		refreshState(context);
		Log.d(TAG, "isConnected "+INSTANCE.HasConnectivityOverall);
		return INSTANCE.HasConnectivityOverall;
	}

	public static boolean isSupported() 
	{
		return true;
	}

	public static String describe() 
	{
		return INSTANCE.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) 
    {
        // Only connectivity broadcasts are handled. A null extra still overwrites
        // LastKnownActiveNetworkInfo with null.
        if(intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        {
    		// Query the information from the extra
    		NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

    		LastKnownActiveNetworkInfo = networkInfo;

    		if (networkInfo != null) {

    			Log.d(TAG, "Is Connected "+networkInfo.isConnectedOrConnecting());
    			
    			boolean hasConnectivity = networkInfo.isConnectedOrConnecting();
    			
    			//:TODO This states are branding about availability, and maintained for debug purposes
    			// And allows to evaluate significance of state combination for next implementations of
    			// network change handling
    			//-----
    			boolean isFailover = networkInfo.isFailover();
    			String networkType = networkInfo.getTypeName();
    			String subtypeName = networkInfo.getSubtypeName();
    			
    			Log.d("ElrefenConnectionMonitor", "IsFailover " +isFailover
                        +" hasConnectivity " +hasConnectivity
                        +" NetworkType " +networkType
                        +" NetworkSubtype  " +subtypeName);
    			//-----
    			
    			// To represent actual network state, and to make
    			// network changes not rise more than once
		        if(HasConnectivityOverall && !hasConnectivity)
		        {
		        	// On loss, firstEvent is set back to true, so a gain before the check below has
		        	// run does not notify listeners.
		        	HasConnectivityOverall = hasConnectivity;	// false here
		        	firstEvent = true;
		        	
		        	// To avoid block broadcast receiver
		        	ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask(this);
		        	(new Thread(connectionCheckTask)).start();
		        }
		        else if(!HasConnectivityOverall && hasConnectivity) // Either here and loss false positive events
		        {
		        	// Listeners get onNetworkChanged only on a gain while firstEvent is false.
		        	// clearCheck sets it false once the check after a loss has run.
		        	HasConnectivityOverall = hasConnectivity;	// true here
		        	
			        // Inform about connection available
		        	// For events after a first one notify about reconnects
		        	// Otherwise ignore
		        	
		        	if(!firstEvent){
			            java.util.Enumeration e = listeners.elements();
			            ConnectionListener2 cur = null;
			
			            while(e.hasMoreElements())
			            {
			                cur = (ConnectionListener2)e.nextElement();
			                cur.onNetworkChanged();
			            }
		        	}
		        }

    			// Bearer switches notify only when moving between Wi-Fi and mobile. Starting from
    			// CONNECTION_BEARER_NONE never triggers them.
    			if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && mCurrentBearer == CONNECTION_BEARER_WIFI  )
    			{
    				if (networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable())
    				{
    					mCurrentBearer = CONNECTION_BEARER_GPRS;
    					// activate Mobile Data Connection
    					java.util.Enumeration e = listeners.elements();
    					ConnectionListener2 cur = null;

    					while(e.hasMoreElements()) {
    						cur = (ConnectionListener2)e.nextElement();
    						cur.onConnectionEstablished();
    					}
    				}
    			}
    			else if( networkInfo.getType() == ConnectivityManager.TYPE_WIFI && mCurrentBearer == CONNECTION_BEARER_GPRS )
    			{
    				// A switch from mobile to Wi-Fi is reported as onConnectionLost, even though a
    				// connection exists.
    				if (networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable())
    				{
    					mCurrentBearer = CONNECTION_BEARER_WIFI;
    					java.util.Enumeration e = listeners.elements();
    					ConnectionListener2 cur = null;

    					while(e.hasMoreElements()) {
    						cur = (ConnectionListener2)e.nextElement();
    						cur.onConnectionLost();
    					}
    				}
    			}
    		}
        }
    }
	
	@Override
	public String toString()
	{
		return "ElrefenConnectionMonitor [mCurrentBearer=" + mCurrentBearer + ", Registered=" + Registered
				+ ", HasConnectivityOverall=" + HasConnectivityOverall + ", HasConnectivityMobileData="
				+ HasConnectivityMobileData + ", IsRoaming=" + IsRoaming + ", HasPhoneService=" + HasPhoneService
				+ ", OperatorName=" + OperatorName + ", OperatorCode=" + OperatorCode
				+ ", LastKnownActiveNetworkInfo=" + LastKnownActiveNetworkInfo + ", LastKnownNetworkInfo="
				+ java.util.Arrays.toString(LastKnownNetworkInfo) + "]";
	}
	
	/*------------------------------------------------------\
	|  Constants
	|-------------------------------------------------------*/
	public final static int CONNECTION_BEARER_NONE = 0;
	/**
	 * Bearer codes are stored in mCurrentBearer, which starts at CONNECTION_BEARER_NONE.
	 */
	public final static int CONNECTION_BEARER_WIFI = 1;		
	public final static int CONNECTION_BEARER_GPRS = 2;
}
