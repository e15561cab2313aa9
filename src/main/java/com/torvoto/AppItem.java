/*
 * Plain holder of an app's name, package name and URL; the fields are package-private, so code in
 * the same package can bypass the accessors.
 */
package com.torvoto;

public class AppItem {
	
	String name;
	String packageName;
	String url;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
