package com.syronix.india.social.bean;

/**
 * Third Share Info
 */

public class SShareInfo {
}
