/* Stand-in for the NetEase IM SDK (not served): file addresses are never shortened here. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.nos.NosService;

class NosImpl implements NosService {
    @Override
    public InvocationFuture<String> getOriginUrlFromShortUrl(String shortUrl) {
        return ImFuture.success(shortUrl);
    }
}
