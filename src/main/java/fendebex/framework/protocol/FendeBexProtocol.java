/*
 * Holds what the agent sets in every plugin, the activity and debug flag; releaseData does nothing
 * unless a plugin overrides it.
 */
package fendebex.framework.protocol;

import android.app.Activity;

/**
 * Base class of the user, pay and share plugins. The agent hands each plugin the game's activity
 * and the debug mode in initSDK and setDebugMode.
 */
public abstract class FendeBexProtocol 
{
	protected String _channelName = "";
	protected boolean _isDebugMode = false;
	protected Activity _activity = null;
	
	public abstract String getPluginName();
	public abstract String getPluginVersion();
	
	public void releaseData() {
	}
}
