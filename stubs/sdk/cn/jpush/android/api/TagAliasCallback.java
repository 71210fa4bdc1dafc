package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush push SDK: the result of setting the alias and tags. */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
