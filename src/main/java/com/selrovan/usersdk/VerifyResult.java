/*
 * A verification answer's code and message, as filled by UserHelper.parseVerifyResult.
 */
package com.selrovan.usersdk;

public class VerifyResult {
	public String code;
	public String message;
}
