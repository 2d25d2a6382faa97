package com.garvivik.market.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A package whose updates the user ignores (table of the "ignoredapp" database).
 */
@Table(name = "ignoredapp")
public class IgnoredInfoModel {
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "pkgName")
	private String pkgName;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
