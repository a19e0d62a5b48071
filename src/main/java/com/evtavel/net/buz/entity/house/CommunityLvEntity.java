/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.evtavel.net.buz.entity.house;

public class CommunityLvEntity {
}
