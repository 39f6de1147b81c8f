/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.module.antiaddiction.model;

/** An anti-addiction instruction; ret 0 means it is to be carried out. */
public class AntiAddictRet {
	public int ret;
	public int modal;
	public String type = "";
	public String title = "";
	public String content = "";
	public String url = "";
	public int ruleFamily;
}
