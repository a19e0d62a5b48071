/* Stand-in for the Baidu Map search SDK (not served): the outcome of a search, NO_ERROR when it found something, else RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
