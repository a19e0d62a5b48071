/* Stand-in for OkGo's CacheMode (not served): the callers only ask for no caching. */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network and nothing is stored. */
    NO_CACHE
}
