package net.tsz.afinal.http;

/** Stand-in for the afinal HTTP library: the callbacks of a request, run on the main thread. */
public class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
