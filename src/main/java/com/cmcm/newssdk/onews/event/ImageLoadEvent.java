package com.cmcm.newssdk.onews.event;

public class ImageLoadEvent extends NewsEvent {
}
