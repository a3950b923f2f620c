package com.selrovan.usersdk;

// An answer of the account server: status 0 when done, else a message.
public class ApiResponse {
	public int status;
	public String message;
	public Account account;
}
