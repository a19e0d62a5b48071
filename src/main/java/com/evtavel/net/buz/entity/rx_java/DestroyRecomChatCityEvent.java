package com.evtavel.net.buz.entity.rx_java;

/**
 * 破坏RecomChatCityPresenter，防止内存泄漏
 */
public class DestroyRecomChatCityEvent {
}
