/*
 * Share plugin base that returns the fixed name SharePlugin; subclasses supply share and the
 * version.
 */
package fendebex.framework.protocol;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;

/**
 * Base class for a channel's share plugin.
 */
public abstract class FendeBexShare extends FendeBexProtocol 
{
	public abstract void share(ShareType type, HashMap<String, String> shareInfo);
	
	@Override
	public String getPluginName() {
		return "SharePlugin";
	}
}
