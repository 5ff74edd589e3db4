/*
 * Callback that receives the integer result of one bank account binding attempt.
 */
package com.privenor.mop.task;

public interface BindBankAccountListener
{
	public void done(int result);
}
