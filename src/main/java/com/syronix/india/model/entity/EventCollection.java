package com.syronix.india.model.entity;

import java.util.List;

/**
 * Body of the analytics upload.
 */
public class EventCollection {
    public List<UserEvent> dataCollection;
}
