/*
 * Wraps one social-share controller per helper. shareData copies a ShareModel's title, text, image
 * and target URL into it. It then opens the share panel on the given Activity and reports the
 * outcome with a toast.
 */
package com.bm.share;

import android.app.Activity;
import android.widget.Toast;

import com.bm.util.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 友盟分享
 */
public class ShareHelper {
	private Activity activity;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService(Constant.DESCRIPTOR);

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void shareData(ShareModel model) {
		mController.setShareTitle(model.title);
		mController.setShareContent(model.conent);
		mController.setShareImage(model.localImg);
		mController.setTargetUrl(model.targetUrl);
		mController.openShare(activity, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status,
					SocializeEntity entity) {
				// Status 200 is treated as success; any other code shows the failure toast.
				if (status == 200) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
