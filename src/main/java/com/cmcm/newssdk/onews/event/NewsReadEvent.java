package com.cmcm.newssdk.onews.event;

public class NewsReadEvent extends NewsEvent {
}
