/*
 * Holds the default region tree for one city in a listing demand: the city name and id, then a
 * list of districts, each carrying its own list of business areas. The three area beans nest in
 * that order, city to district to business area, matching the JSON shape shown in the class
 * comment.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

//        需求的默认出来的 城市区域
public class EvtavelWantAreaBean {
    /**
     * city : 北京
     * cityId : 1
     * cityArea : [{"cityArea":"东城","cityAreaId":2310,"businessArea":[]},{"cityArea":"西城","cityAreaId":2311,"businessArea":[]},{"cityArea":"朝阳","cityAreaId":2308,"businessArea":[{"businessAreaId":31753,"businessArea":"三环到四环(东)"},{"businessAreaId":31755,"businessArea":"三环到四环(西)"},{"businessAreaId":31756,"businessArea":"五环到六环(南)"},{"businessAreaId":31766,"businessArea":"六环到七环(北)"},{"businessAreaId":31789,"businessArea":"六环至七环(南)"},{"businessAreaId":31790,"businessArea":"四环到五环(东)"},{"businessAreaId":31791,"businessArea":"四环到五环(南)"},{"businessAreaId":31792,"businessArea":"四环到五环(西)"},{"businessAreaId":31795,"businessArea":"五环到六环(北)"},{"businessAreaId":31804,"businessArea":"五环到六环(东)"},{"businessAreaId":31805,"businessArea":"五环到六环(西)"},{"businessAreaId":31806,"businessArea":"六环至七环(东)"},{"businessAreaId":31807,"businessArea":"六环至七环(西)"},{"businessAreaId":31808,"businessArea":"一环到三环(东)"},{"businessAreaId":31809,"businessArea":"一环到三环(南)"},{"businessAreaId":31810,"businessArea":"一环到三环(西)"},{"businessAreaId":31811,"businessArea":"一环到三环(北)"},{"businessAreaId":31812,"businessArea":"城区以外"}]}]
     */

    public String city;
    /**
     * Kept as a String even though the sample value is a plain number.
     */
    public String cityId;
    /**
     * The JSON key cityArea appears at two levels: here for the list, and inside each element for
     * the district name.
     */
    public List<EvtavelWantAreaBusinessBean> cityArea;
}
