/*
 * Receives the result of a renew call or of a cancel-renew call, with one method for each.
 */
package com.privenor.mop.task;

public interface RenewListener
{
	public void renew(int result);
	
	public void cancelRenew(int result);
}
