/*
 * Features the user plugin's isSupportFunction is asked about; the tests expect true for both.
 */
package fendebex.framework.enumtype;

public enum UserFunctionType {
	kUserFuncTypeLogIn, kUserFuncTypeEnterForum
}
