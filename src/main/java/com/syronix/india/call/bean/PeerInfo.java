/*
 * Plain holder for a call peer's identity, profile, role, gender, call type and free duration,
 * filled by constructors or direct field writes.
 */
package com.syronix.india.call.bean;

public class PeerInfo {
	public String userNo;
	public String userId;
	public String secret;
	public String nickname;
	public String avatar;
	public int roleId;
	public int gender;
	public String callType;
	public long freeDuration;

	public PeerInfo() {
	}

	public PeerInfo(String userId, String userNo, String nickname, String avatar) {
		// Short form sets secret to an empty string and roleId and gender to 0; neither
		// constructor sets callType or freeDuration.
		this(userId, userNo, nickname, avatar, "", 0, 0);
	}

	public PeerInfo(String userId, String userNo, String nickname, String avatar,
					String secret, int roleId, int gender) {
		this.userId = userId;
		this.userNo = userNo;
		this.nickname = nickname;
		this.avatar = avatar;
		this.secret = secret;
		this.roleId = roleId;
		this.gender = gender;
	}
}
