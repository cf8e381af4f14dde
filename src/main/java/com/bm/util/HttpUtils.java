/*
 * Static wrappers that turn asynchronous service calls into Android Handler messages. Each method
 * builds request parameters (a HashMap or a passed-in entity) and hands them to the UserService or
 * DiagramService singleton with an anonymous ServiceCallback. That callback posts a Message whose
 * what field marks success or failure, usually with the result list in obj. Codes repeat across
 * methods; for example, getDiagramArts and getVenueList both use 5 and 6, so a shared Handler
 * tells replies apart only by which requests its owner started. initViewWebData is separate: it
 * rewrites HTML so images fit the WebView's width.
 */
package com.bm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.bm.entity.Collection;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.DiagramArts;
import com.bm.entity.DiagramType;
import com.bm.entity.NearScope;
import com.bm.entity.ParameterEntity;
import com.bm.entity.Teacher;
import com.bm.entity.Venue;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HttpUtils {

	/**
	 * Sends what=1 when the code request returns and what=2 on error; neither message carries obj,
	 * so the Handler learns only the outcome.
	 */
	public static void getAuthCode(Context context, String phone,final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNumber", phone);
		UserService.getInstance().getAuthCode(map, new ServiceCallback<BaseResult>() {

			@Override
			public void done(int what, BaseResult obj) {
				Message mInfo = new Message();
				mInfo.what = 1;
				handler.sendMessage(mInfo);
			}

			@Override
			public void error(String msg) {
				Message mInfo = new Message();
				mInfo.what = 2;
				handler.sendMessage(mInfo);
			}
		});

	}

	/**
	 * No parameters are sent. Success passes obj.data, the type list, with what=1; failure sends
	 * what=2 without obj.
	 */
	public static void getDiagramType(Context context,final Handler handler) {
		DiagramService.getInstance().getDiagramType(new ServiceCallback<CommonListResult<DiagramType>>() {

			@Override
			public void error(String msg) {
				Message mInfo = new Message();
				mInfo.what = 2;
				handler.sendMessage(mInfo);
			}

			@Override
			public void done(int what, CommonListResult<DiagramType> obj) {
				Message mInfo = new Message();
				mInfo.what = 1;
				mInfo.obj = obj.data;
				handler.sendMessage(mInfo);

			}
		});

	}

	/**
	 * Sends cityName as the only parameter; replies use 3 on success and 4 on error, the same
	 * codes getCurriculumList uses.
	 */
	public static void getScopeLis(Context context, String cityName,final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cityName", cityName);
		// Prints the city to standard output before every request, whatever its value.
		System.out.println("Constant.locationCityName=" + cityName);
		DiagramService.getInstance().getScopeLis(map, new ServiceCallback<CommonListResult<NearScope>>() {

			@Override
			public void error(String msg) {
				Message mInfo = new Message();
				mInfo.what = 4;
				handler.sendMessage(mInfo);
			}

			@Override
			public void done(int what, CommonListResult<NearScope> obj) {
				Message mInfo = new Message();
				mInfo.what = 3;
				mInfo.obj = obj.data;
				handler.sendMessage(mInfo);

			}
		});

	}

	/**
	 * The type id goes out under the key typeId; the art list comes back as what=5, an error as
	 * what=6.
	 */
	public static void getDiagramArts(Context context, String diagramTypeId,final Handler handler) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("typeId", diagramTypeId);
		DiagramService.getInstance().getDiagramArts(map, new ServiceCallback<CommonListResult<DiagramArts>>() {

			@Override
			public void done(int what, CommonListResult<DiagramArts> obj) {
				Message mInfo = new Message();
				mInfo.what = 5;
				mInfo.obj = obj.data;
				handler.sendMessage(mInfo);
			}

			@Override
			public void error(String msg) {
				Message mInfo = new Message();
				mInfo.what = 6;
				handler.sendMessage(mInfo);
			}
		});
	}

	public static void getVenueList(Context context, ParameterEntity pEntity,final Handler handler) {
		// A null entity sends no request and therefore no Message at all, so a caller waiting for
		// 5 or 6 receives nothing.
		if (pEntity != null) {
			DiagramService.getInstance().getVenueList(pEntity, new ServiceCallback<CommonListResult<Venue>>() {

				@Override
				public void done(int what, CommonListResult<Venue> obj) {
					// A reply whose data is null is dropped: neither 5 nor 6 is sent.
					if (obj.data != null) {
						Message mInfo = new Message();
						mInfo.what = 5;
						mInfo.obj = obj.data;
						handler.sendMessage(mInfo);
					}
				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 6;
					handler.sendMessage(mInfo);
				}
			});
		}
	}

	/**
	 * Same shape as getVenueList but with codes 1 and 2; a null entity or null data yields no
	 * message.
	 */
	public static void getTeacherList(Context context, ParameterEntity pEntity,final Handler handler) {
		if (pEntity != null) {
			DiagramService.getInstance().getTeacherList(pEntity, new ServiceCallback<CommonListResult<Teacher>>() {

				@Override
				public void done(int what, CommonListResult<Teacher> obj) {
					if (obj.data != null) {
						Message mInfo = new Message();
						mInfo.what = 1;
						mInfo.obj = obj.data;
						handler.sendMessage(mInfo);
					}
				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 2;
					handler.sendMessage(mInfo);
				}
			});
		}
	}

	/**
	 * Uses codes 3 and 4; as in the other list calls, a null pEntity or null data means no
	 * Message.
	 */
	public static void getCurriculumList(Context context, ParameterEntity pEntity,final Handler handler) {
		if (pEntity != null) {
			DiagramService.getInstance().getCurriculumList(pEntity, new ServiceCallback<CommonListResult<Curriculum>>() {

				@Override
				public void done(int what, CommonListResult<Curriculum> obj) {
					if (obj.data != null) {
						Message mInfo = new Message();
						mInfo.what = 3;
						mInfo.obj = obj.data;
						handler.sendMessage(mInfo);
					}

				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 4;
					handler.sendMessage(mInfo);
				}
			});

		}

	}

	/**
	 * Both values go into the map even when null; comments arrive as what=7 and errors as what=8,
	 * and null data sends nothing.
	 */
	public static void getCommentList(Context context, String commentType, String referenceId,final Handler handler) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commentType", commentType);
		map.put("referenceId", referenceId);
		DiagramService.getInstance().getCommantList(map, new ServiceCallback<CommonListResult<Comment>>() {

			@Override
			public void done(int what, CommonListResult<Comment> obj) {
				if (obj.data != null) {
					Message mInfo = new Message();
					mInfo.what = 7;
					mInfo.obj = obj.data;
					handler.sendMessage(mInfo);
				}
			}

			@Override
			public void error(String msg) {
				Message mInfo = new Message();
				mInfo.what = 8;
				handler.sendMessage(mInfo);
			}
		});

	}

	/**
	 * Unlike the other calls, success carries obj.msg rather than obj.data, and the error case
	 * passes the service's message text as obj with what=10.
	 */
	public static void getCollection(Context context, CommentPost cEntity,final Handler handler) {
		if (cEntity != null) {
			DiagramService.getInstance().getCollection(cEntity, new ServiceCallback<CommonListResult<BaseResult>>() {
				@Override
				public void done(int what, CommonListResult<BaseResult> obj) {
					Message mInfo = new Message();
					mInfo.what = 9;
					mInfo.obj = obj.msg;
					handler.sendMessage(mInfo);
				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 10;
					mInfo.obj = msg;
					handler.sendMessage(mInfo);
				}
			});

		}

	}

	/**
	 * Success sends what=11 with obj.data; error sends what=12 with the error text as obj.
	 */
	public static void deleteCollection(Context context, CommentPost cEntity,final Handler handler) {
		if (cEntity != null) {
			DiagramService.getInstance().deleteCollection(cEntity, new ServiceCallback<CommonListResult<BaseResult>>() {

				@Override
				public void done(int what, CommonListResult<BaseResult> obj) {
					Message mInfo = new Message();
					mInfo.what = 11;
					mInfo.obj = obj.data;
					handler.sendMessage(mInfo);

				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 12;
					mInfo.obj = msg;
					handler.sendMessage(mInfo);
				}
			});
		}

	}

	/**
	 * Success sends what=13 with obj.data; errors send what=14 with no obj, unlike
	 * deleteCollection.
	 */
	public static void deleteShare(Context context, CommentPost cEntity,final Handler handler) {
		if (cEntity != null) {
			DiagramService.getInstance().deleteShare(cEntity, new ServiceCallback<CommonListResult<BaseResult>>() {

				@Override
				public void done(int what, CommonListResult<BaseResult> obj) {
					Message mInfo = new Message();
					mInfo.what = 13;
					mInfo.obj = obj.data;
					handler.sendMessage(mInfo);
				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 14;
					handler.sendMessage(mInfo);
				}
			});
		}

	}

	/**
	 * The caller's map is passed straight through. Here the error code, 15, is lower than the
	 * success code, 16, the reverse of the order in the earlier methods.
	 */
	public static void getRelatedCourse(Context context, HashMap<String, String> map,final Handler handler) {
		if (map != null) {
			DiagramService.getInstance().getRealatedCourses(map, new ServiceCallback<CommonListResult<Curriculum>>() {

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 15;
					handler.sendMessage(mInfo);
				}

				@Override
				public void done(int what, CommonListResult<Curriculum> obj) {
					Message mInfo = new Message();
					mInfo.what = 16;
					mInfo.obj = obj.data;
					handler.sendMessage(mInfo);
				}
			});
		}

	}

	/**
	 * Error is 17 and success 18; a success with null data sends nothing.
	 */
	public static void getRelatedVenues(Context context, HashMap<String, String> map,final Handler handler) {
		if (map != null) {
			DiagramService.getInstance().getRealatedVenues(map, new ServiceCallback<CommonListResult<Venue>>() {

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 17;
					handler.sendMessage(mInfo);
				}

				@Override
				public void done(int what, CommonListResult<Venue> obj) {
					if (obj.data != null) {
						Message mInfo = new Message();
						mInfo.what = 18;
						mInfo.obj = obj.data;
						handler.sendMessage(mInfo);
					}

				}
			});
		}

	}

	/**
	 * A non-empty result uses 19 and errors use 21 with the error text as obj; the empty case is
	 * described in done.
	 */
	public static void getSearchCollection(Context context, CommentPost cEntity,final Handler handler) {
		if (cEntity != null) {
			DiagramService.getInstance().getSearchCollection(cEntity, new ServiceCallback<CommonListResult<Collection>>() {
				@Override
				public void done(int what, CommonListResult<Collection> obj) {
					// An empty or missing list still sends a Message, but with what=0 and no obj;
					// only a non-empty list gets 19.
					Message mInfo = new Message();
					if (obj.data != null && obj.data.size() > 0) {
						mInfo.what = 19;
						mInfo.obj = obj.data;
					}
					handler.sendMessage(mInfo);
				}

				@Override
				public void error(String msg) {
					Message mInfo = new Message();
					mInfo.what = 21;
					mInfo.obj = msg;
					handler.sendMessage(mInfo);
				}
			});
		}
	}

	/**
	 * Jsoup parses the string as HTML, so fragments are accepted and wrapped in a full document
	 * with head and body.
	 */
	public static void initViewWebData(WebView webview, String data) {
		Document d = Jsoup.parse(data);
		Elements imgs = d.getElementsByTag("img");
		// Clearing each inline style matters because an inline width would override the stylesheet
		// rule added below; for example, style="width:640px" becomes style="".
		for (int i = 0; i < imgs.size(); i++) {
			imgs.get(i).attr("style", "");
		}
		webview.setVisibility(View.VISIBLE);
		// This rule scales every img to the WebView's width, and height:auto keeps each image's
		// aspect ratio.
		d.head().append("<style type=\"text/css\">img{ width:100%; height:auto; }</style>");
		// d.html() serializes the modified document, including the injected style element, and it
		// is loaded as UTF-8 text/html.
		webview.loadDataWithBaseURL(null, d.html(), "text/html", "utf-8", null);

	}
}
