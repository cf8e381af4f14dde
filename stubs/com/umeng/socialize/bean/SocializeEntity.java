// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the state of
// one UMSocialService, handed to its listeners; the app only names the type, so it holds nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
