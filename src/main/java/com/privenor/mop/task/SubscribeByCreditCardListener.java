/*
 * Receives the finished task together with its integer result, so one listener can tell several
 * tasks apart.
 */
package com.privenor.mop.task;

public interface SubscribeByCreditCardListener
{
	public void done(SubscribeByCreditCardTask subscribeByCreditCardTask, int result);
}
