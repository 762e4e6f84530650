package com.cmcm.newssdk.onews.event;

public class ReloadEvent extends NewsEvent {
}
