/*
 * Integer codes written to the "type" key of the custom message envelope; CustomAttachParser.parse
 * switches on them.
 */
package com.evtavel.net.buz.live.nim.session.extension;

public interface CustomAttachmentType {

    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS=4;
    int gift = 5;
    int like = 6;
    int zidingy=11;
}
