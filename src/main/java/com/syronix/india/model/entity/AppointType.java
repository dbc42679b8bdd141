package com.syronix.india.model.entity;

/**
 * One entry of UserInfo.skills. The app keeps the list (cache, Gson) but reads no field of it.
 */
public class AppointType {
}
