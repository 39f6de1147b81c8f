/* Stand-in for the YSDK (the app store's sign-in, pay, anti-addiction and crash-report SDK), written from this plug-in's calls. */
package com.tencent.ysdk.module.pay;

/** ret 0 with payState 0 paid, 1 cancelled, -1 failed; otherwise flag tells the error (4001 cancel, 4002 fail, 3100 login expired). */
public class PayRet {
	public int ret;
	public int flag;
	public int payState;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo = "";
}
