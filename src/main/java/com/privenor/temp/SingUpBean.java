package com.privenor.temp;

/** The server's answer to a vote: whether it counted, and its message otherwise. */
public class SingUpBean {
	public boolean isSuccess;
	public String message;
}
