/*
 * Generic callback interface: an implementer receives one event object of type T through callBack.
 */
package com.evtavel.net.buz.entity.rx_java;

/**
 * Rxbus框架
 */
public interface EventListence<T> {
    void callBack(T t);
}
