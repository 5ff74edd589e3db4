/*
 * Callback that receives the pay URL response, which is null when no request was made.
 */
package com.privenor.mop.task;

import com.jalnotor.sdk.soap.SoapClient;

public interface GetPayUrlListener
{
	public void done(SoapClient.PayUrlResponse puRes);
}
