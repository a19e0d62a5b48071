/*
 * Data holder for a list of video tabs, each carrying a type code and a title.
 */
package com.evtavel.net.buz.entity.video;

import java.util.List;

public class VideoBannerEntity {

    public List<VideoTab> tab;

    public class VideoTab {
        public int type;
        public String title;
    }
}
