package com.cmcm.newssdk.onews.event;

public class RelatedNewsEvent extends NewsEvent {
}
