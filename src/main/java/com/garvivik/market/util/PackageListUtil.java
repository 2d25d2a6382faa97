package com.garvivik.market.util;

import com.garvivik.market.R;

import org.xutils.x;

import java.util.Arrays;
import java.util.List;

/**
 * The modules that take effect without a reboot, shipped as res/values/installed.xml.
 */
public class PackageListUtil {

	public static List<String> getPackageList() {
		return Arrays.asList(x.app().getResources().getStringArray(R.array.no_reboot_packages));
	}
}
