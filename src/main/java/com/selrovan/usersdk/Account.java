package com.selrovan.usersdk;

public class Account {
	public String userName;

	// How the account logged in: way_login, way_quicklogin or way_third.
	public String loginWay;
}
