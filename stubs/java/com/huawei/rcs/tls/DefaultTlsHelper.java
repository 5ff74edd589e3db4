/* Stand-in for the RCS SDK's TLS helper (vendor SDK, not served here). */
package com.huawei.rcs.tls;

public class DefaultTlsHelper {
}
