/*
 * One liked item with its parent reference, plus a list of likers given as accId and icon.
 */
package com.evtavel.net.buz.entity.mine;

import java.util.List;

public class TaLikeTa {

    public String parentType;
    public String parentId;
    public String img;
    public String title;
    public String mid;
    public String type;
    public List<Ups> ups;


    /**
     * Inner class; inside TaLikeTa the name Ups resolves here, not to the package's top-level Ups.
     */
    public class Ups {
        public String accId;
        public String icon;
    }
}
