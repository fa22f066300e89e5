// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
