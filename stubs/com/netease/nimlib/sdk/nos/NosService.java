/* Stand-in for the NetEase IM SDK (not served): file storage (NOS) helpers. */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.InvocationFuture;

public interface NosService {
    /** This stand-in issues no short addresses, so every address is already the original one. */
    InvocationFuture<String> getOriginUrlFromShortUrl(String shortUrl);
}
