/*
 * One user in the nearby list, parsed by Gson from the server.
 */
package com.syronix.india.model.entity;

public class NearbyUserInfo {
    public String user_id;
    public String nickname;
    public String avatar;
    public int role_id;
    public int gender;
}
