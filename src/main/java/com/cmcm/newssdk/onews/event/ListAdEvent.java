package com.cmcm.newssdk.onews.event;

public class ListAdEvent extends NewsEvent {
}
