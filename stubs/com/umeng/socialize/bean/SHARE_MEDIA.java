// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the
// platforms the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE, WEIXIN, SINA
}
