package com.syronix.india.model.event;

/**
 * The account was signed in elsewhere and this session was ended.
 */
public class UserKickOffEvent {
}
