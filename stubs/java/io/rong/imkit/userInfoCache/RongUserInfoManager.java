// Stand-in for the RongCloud IM kit (io.rong.imkit.userInfoCache.RongUserInfoManager): user
// information cached in memory, filled by RongIM.refreshUserInfoCache or, on a miss, by the
// provider set with RongIM.setUserInfoProvider (asked once for each user it doesn't answer at
// once); a change of the cache redraws the kit's lists.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    /** A user asked of the provider stands here, with null until an answer comes. */
    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached information, else the provider's answer (cached when not null); null when
     * neither knows the user yet.
     */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider p;
        synchronized (this) {
            UserInfo info = cache.get(userId);
            if (info != null || provider == null || cache.containsKey(userId)) {
                return info;
            }
            cache.put(userId, null);
            p = provider;
        }
        UserInfo info = p.getUserInfo(userId);
        if (info != null) {
            setUserInfo(info);
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        synchronized (this) {
            cache.put(info.getUserId(), info);
        }
        RongIMClient.getInstance().notifyChanged();
    }

    /** Called by RongIM.setUserInfoProvider. */
    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        this.provider = provider;
    }
}
