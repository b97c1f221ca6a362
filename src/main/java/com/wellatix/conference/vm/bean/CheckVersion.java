/*
 * Serializable version-check record: version code and name, change log, package name, download
 * link, a force-upgrade value and an OS number.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;

public class CheckVersion implements Serializable{
	public int versionCode;
	public String versionName;
	public String changeLog;
	public String packageName;
	public String downloadUrl;
	public String forceUpgrade;
	public int os;
}
