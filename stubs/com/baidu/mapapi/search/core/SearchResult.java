/* Stand-in for the Baidu Map search SDK (not served): the outcome of a search; the stand-in has no search service, so every result is RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
