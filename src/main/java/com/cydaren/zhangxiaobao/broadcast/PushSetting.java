/*
 * Wraps JPush calls that register a device alias and that stop or resume push delivery, all as
 * static methods taking a Context. setAlias returns without calling JPush when the alias is empty
 * or fails isValidTagAndAlias; otherwise it passes the alias with no tags to
 * JPushInterface.setAliasAndTags. The callbacks only log the alias under tag LX when the response
 * code is non-zero.
 */
package com.cydaren.zhangxiaobao.broadcast;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cydaren.zhangxiaobao.app.MyApp;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushSetting {

    static TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias,
                              Set<String> tags) {
            if (responseCode != 0) {
                Log.v("LX", alias);
            }
        }

    };

    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static void setAlias(final Context appCtx, String alias, TagAliasCallback aliasCallback) {
        // TextUtils.isEmpty also returns true for null, so a null alias returns here before it
        // reaches the regex matcher.
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        if (!isValidTagAndAlias(alias)) {
            return;
        }
        JPushInterface.setAliasAndTags(appCtx, alias, null, aliasCallback);
        aliasCallback = new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias,
                                  Set<String> tags) {
                MyApp app = (MyApp) appCtx;
                if (responseCode != 0) {
                    Log.v("LX", alias);
                }
            }

        };

        JPushInterface.setAliasAndTags(appCtx, alias, null, aliasCallback);
        Log.v("LX", "reg alias");
    }

    public static void stopPush(Context appCtx) {
        JPushInterface.stopPush(appCtx);
    }

    public static void resumePush(Context appCtx) {
        JPushInterface.resumePush(appCtx);
    }
}
