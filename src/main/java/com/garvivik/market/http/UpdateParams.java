/*
 * Builds the update-check request on the updates path, packing the installed packages and their
 * version codes into one packages field.
 */
package com.garvivik.market.http;

import android.content.pm.PackageInfo;

import com.garvivik.market.R;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * Asks which installed packages have newer versions (updates?packages=pkg:versionCode,...).
 */
public class UpdateParams extends RequestParams {
	private String packages;

	public UpdateParams(List<PackageInfo> installed) {
		super(x.app().getString(R.string.market_server) + "updates");
		StringBuilder sb = new StringBuilder();
		for (PackageInfo info : installed) {
			// A comma goes before every entry but the first, so p.one at 12 and p.two at 3 give
			// "p.one:12,p.two:3". An empty list gives "".
			sb.append(sb.length() == 0 ? "" : ",").append(info.packageName).append(':').append(info.versionCode);
		}
		packages = sb.toString();
	}
}
