package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.syronix.india.call.bean.RandomInfo;

import java.util.ArrayList;

/**
 * A user as the server sends it (Gson) and as the app stores it; also the body of the profile
 * update and follow calls.
 */
public class UserInfo implements Parcelable, Cloneable {
    public String user_id;
    public String credential;
    public String user_no;
    public String nickname;
    public String avatar;
    public String big_avatar;
    public String daemon_avatar;
    public String cover;
    public String banner;
    public String mobile;
    public String area;
    public String identify_title;
    public String remark;
    public String flag;
    public String account;
    public String pwd;
    /**
     * "1" while the user is online in IM.
     */
    public String im_status;

    /**
     * Above 0 verified, -1 verification pending, 0 or -2 unverified; 99 and 100 carry badges.
     */
    public int role_id;
    /**
     * Account state kept by the app: 1002 device guest, 1003 mobile account, 1004 guest again
     * after a logout, 1005 confirmed, 1007/1008 partner accounts.
     */
    public int userType;
    public int login_type;
    /**
     * 1 male, 2 female.
     */
    public int gender;
    public int follows;
    public int fans;
    public int moments;
    public int identified;
    public int daemon;
    /**
     * 0 not followed, 1 followed, 2 mutual.
     */
    public int follow_status;
    /**
     * 1 while a withdrawal is in progress.
     */
    public int cash_type;

    /**
     * Milliseconds.
     */
    public long birthday;
    public long last_login_time;
    public long total_login_count;
    public long last_red_packet_time;
    public long target_time;
    public long create_time;
    public long today_reward;
    public long total_reward;
    public long total_cashing;
    public long code_fee;
    public long total_balance;
    public float star;
    public boolean is_app_newuser;
    public boolean isSayHi;
    public int[] permission;
    public ArrayList<AppointType> skills;
    public LiveInfo live;
    public Label labels;
    public MomentInfo last_moment;
    public RandomInfo random_info;

    public UserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side needs the
     * same change to the other. skills hold nothing the app reads and are not parcelled.
     */
    protected UserInfo(Parcel in) {
        user_id = in.readString();
        credential = in.readString();
        user_no = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        big_avatar = in.readString();
        daemon_avatar = in.readString();
        cover = in.readString();
        banner = in.readString();
        mobile = in.readString();
        area = in.readString();
        identify_title = in.readString();
        remark = in.readString();
        flag = in.readString();
        account = in.readString();
        pwd = in.readString();
        im_status = in.readString();
        role_id = in.readInt();
        userType = in.readInt();
        login_type = in.readInt();
        gender = in.readInt();
        follows = in.readInt();
        fans = in.readInt();
        moments = in.readInt();
        identified = in.readInt();
        daemon = in.readInt();
        follow_status = in.readInt();
        cash_type = in.readInt();
        birthday = in.readLong();
        last_login_time = in.readLong();
        total_login_count = in.readLong();
        last_red_packet_time = in.readLong();
        target_time = in.readLong();
        create_time = in.readLong();
        today_reward = in.readLong();
        total_reward = in.readLong();
        total_cashing = in.readLong();
        code_fee = in.readLong();
        total_balance = in.readLong();
        star = in.readFloat();
        is_app_newuser = in.readByte() != 0;
        isSayHi = in.readByte() != 0;
        permission = in.createIntArray();
        live = in.readParcelable(LiveInfo.class.getClassLoader());
        labels = in.readParcelable(Label.class.getClassLoader());
        last_moment = in.readParcelable(MomentInfo.class.getClassLoader());
        random_info = in.readParcelable(RandomInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(credential);
        dest.writeString(user_no);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(big_avatar);
        dest.writeString(daemon_avatar);
        dest.writeString(cover);
        dest.writeString(banner);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(identify_title);
        dest.writeString(remark);
        dest.writeString(flag);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(im_status);
        dest.writeInt(role_id);
        dest.writeInt(userType);
        dest.writeInt(login_type);
        dest.writeInt(gender);
        dest.writeInt(follows);
        dest.writeInt(fans);
        dest.writeInt(moments);
        dest.writeInt(identified);
        dest.writeInt(daemon);
        dest.writeInt(follow_status);
        dest.writeInt(cash_type);
        dest.writeLong(birthday);
        dest.writeLong(last_login_time);
        dest.writeLong(total_login_count);
        dest.writeLong(last_red_packet_time);
        dest.writeLong(target_time);
        dest.writeLong(create_time);
        dest.writeLong(today_reward);
        dest.writeLong(total_reward);
        dest.writeLong(total_cashing);
        dest.writeLong(code_fee);
        dest.writeLong(total_balance);
        dest.writeFloat(star);
        dest.writeByte((byte) (is_app_newuser ? 1 : 0));
        dest.writeByte((byte) (isSayHi ? 1 : 0));
        dest.writeIntArray(permission);
        dest.writeParcelable(live, flags);
        dest.writeParcelable(labels, flags);
        dest.writeParcelable(last_moment, flags);
        dest.writeParcelable(random_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * A shallow copy: nested objects are shared, top-level fields can be changed freely.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public UserInfo setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * A device account, or no account yet.
     */
    public boolean isGuest() {
        return userType <= 1002;
    }

    /**
     * The guest account the app fell back to after a logout.
     */
    public boolean isMobile2Guest() {
        return userType == 1004;
    }

    /**
     * A mobile account without a mobile number on record.
     */
    public boolean isFalseMobile() {
        return userType == 1003 && (mobile == null || mobile.length() == 0);
    }
}
