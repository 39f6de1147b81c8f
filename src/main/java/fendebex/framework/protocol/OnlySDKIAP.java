/*
 * Pay plugin base that returns the fixed name IAPPlugin; subclasses supply payForProduct,
 * isSupportFunction and the version.
 */
package fendebex.framework.protocol;

import java.util.HashMap;

/**
 * Base class for a channel's pay plugin, paying through the channel's SDK alone.
 */
public abstract class OnlySDKIAP extends FendeBexProtocol 
{
	public abstract void payForProduct(HashMap<String, String> dicCallBack);
	
	public abstract boolean isSupportFunction();
	
	@Override
	public String getPluginName() {
		return "IAPPlugin";
	}
}
