/* Stand-in for the RCS SDK's NAT traversal helper (vendor SDK, not served here). */
package com.huawei.rcs.stg;

public class NatStgHelper {
}
