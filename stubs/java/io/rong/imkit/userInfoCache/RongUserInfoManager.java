// Stand-in for the RongCloud IM kit (io.rong.imkit.userInfoCache.RongUserInfoManager): user
// information cached in memory, filled by RongIM.refreshUserInfoCache or, on a miss, by the
// provider set with RongIM.setUserInfoProvider.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached information, else the provider's answer (cached when not null); null when
     * neither knows the user.
     */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider p;
        synchronized (this) {
            UserInfo info = cache.get(userId);
            if (info != null || provider == null) {
                return info;
            }
            p = provider;
        }
        UserInfo info = p.getUserInfo(userId);
        if (info != null) {
            setUserInfo(info);
        }
        return info;
    }

    public synchronized void setUserInfo(UserInfo info) {
        cache.put(info.getUserId(), info);
    }

    /** Called by RongIM.setUserInfoProvider. */
    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        this.provider = provider;
    }
}
