/* Stand-in for the Baidu Map search SDK (not served): a POI detail or indoor result; the stand-in never sends one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
