package com.cmcm.newssdk.onews.event;

public class SourceEvent extends NewsEvent {
}
