package com.garvivik.market.util;

import com.garvivik.market.model.IgnoredInfoModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Opens the app's xUtils databases and reads the ignored updates.
 */
public class DatabaseHelper {

	public static DbManager getDb(String name, int version) {
		return x.getDb(new DbManager.DaoConfig().setDbName(name).setDbVersion(version));
	}

	public static boolean hasIgnoredApps() {
		Iterable<IgnoredInfoModel> apps = getIgnoredApps();
		return apps != null && apps.iterator().hasNext();
	}

	/**
	 * null when the table does not exist yet or cannot be read.
	 */
	public static Iterable<IgnoredInfoModel> getIgnoredApps() {
		try {
			return getDb("ignoredapp", 1).findAll(IgnoredInfoModel.class);
		} catch (DbException e) {
			return null;
		}
	}
}
