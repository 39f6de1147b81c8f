/*
 * Base for a channel agent. The constructor fixes the user, pay and share plugins, initSDK copies
 * the activity and debug flag into each of them, and release calls releaseData on each. Subclasses
 * supply the lifecycle, permission and activity-result handlers. Any plugin's _activity stays null
 * until initSDK runs, so initSDK has to come first.
 */
package fendebex.framework.protocol;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.listener.SDKActionListener;

/**
 * Base class for a channel's agent: it holds the user, pay and share plugins and hands them the
 * game's activity and debug mode. The game reaches the current agent through getAgent().
 */
public abstract class FendeBexAgent 
{
	/**
	 * Nothing in this class assigns this static, so getAgent returns null until a subclass sets
	 * it.
	 */
	protected static FendeBexAgent _agent = null;
	
	protected String _channelName = "";
	protected Activity _activity = null;
	protected boolean _isDebugMode = false;
	protected SDKActionListener _lisenerSDKAct = null;
	
	/**
	 * The order is user, pay, share, and initSDK, setDebugMode and release all visit the plugins
	 * in that order. A null entry throws NullPointerException in each of those loops.
	 */
	private final FendeBexProtocol[] _plugins;
	private final FendeBexUser _userPlugin;
	
	/**
	 * The pay plugin must be an OnlySDKIAP, but the array stores all three only as
	 * FendeBexProtocol.
	 */
	public FendeBexAgent(final FendeBexUser user, final OnlySDKIAP iap, final FendeBexShare share) {
		_userPlugin = user;
		_plugins = new FendeBexProtocol[] { user, iap, share };
	}
	
	public static FendeBexAgent getAgent() {
		return _agent;
	}
	
	public final FendeBexUser getUserPlugin() {
		return _userPlugin;
	}
	
	public final void setActionListener(final SDKActionListener listener) {
		_lisenerSDKAct = listener;
	}
	
	/**
	 * This base uses only activity and isDebugMode; it ignores the ids, orientation, version,
	 * name, exception flag and map.
	 */
	public void initSDK(String appID, String appKey, String orientation, String sdkVersion, String sdkName,
			Activity activity, boolean isDebugMode, boolean isDisposeUncaughtException, HashMap<String, String> dicCallBack) {
		_activity = activity;
		for (FendeBexProtocol plugin : _plugins) {
			// Writing the protected field directly works because FendeBexProtocol is in the same
			// package.
			plugin._activity = activity;
		}
		// Calling setDebugMode last leaves the agent and every plugin with the same flag.
		setDebugMode(isDebugMode);
	}
	
	/**
	 * Can be called again after initSDK to switch every plugin's debug flag at once; the share
	 * test relies on this.
	 */
	public void setDebugMode(boolean isDebugMode) {
		_isDebugMode = isDebugMode;
		for (FendeBexProtocol plugin : _plugins) {
			plugin._isDebugMode = isDebugMode;
		}
	}
	
	/**
	 * Calls only releaseData, so the agent keeps its _activity and the other fields.
	 */
	public void release() {
		for (FendeBexProtocol plugin : _plugins) {
			plugin.releaseData();
		}
	}
	
	public abstract int getSDKType();
	public abstract String getSDKVersion();
	public abstract boolean isSupportFunction(AgentFuncType functionType);
	public abstract void onStartHandle(HashMap<String, String> dicCallBack);
	public abstract void onResumeHandle(HashMap<String, String> dicCallBack);
	public abstract void onPauseHandle(HashMap<String, String> dicCallBack);
	public abstract void onStopHandle(HashMap<String, String> dicCallBack);
	public abstract void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults, HashMap<String, String> dicCallBack);
	public abstract void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> callBack);
}
