package com.cmcm.newssdk.onews.event;

public class TitleEvent extends NewsEvent {
}
