/*
 * Serializable holder of login credential strings, set through public fields.
 */
package com.netease.nim.uikit.evtavel;

import java.io.Serializable;

public class Login  implements Serializable {
	public String accid;
	public String access_token;
	public String refresh_token;
	public String token;
	public String expires_in;
}
