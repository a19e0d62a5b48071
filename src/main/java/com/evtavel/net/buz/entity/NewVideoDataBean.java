/*
 * A package-private type, visible only within this entity package.
 */
package com.evtavel.net.buz.entity;

class NewVideoDataBean {
}
