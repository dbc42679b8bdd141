package com.syronix.india.model.entity;

import java.util.Map;

/**
 * One logged analytics event and its parameters.
 */
public class UserEvent {
    public String event;
    public Map<String, Object> param;
}
