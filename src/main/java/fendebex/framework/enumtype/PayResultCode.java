/*
 * Pay outcome constants, with ordinals 0 to 3 in declaration order.
 */
package fendebex.framework.enumtype;

public enum PayResultCode {
	kPayResultNull, kPaySuccess, kPayFail, kPayCancel
}
