package com.garvivik.market.http;

import static org.junit.Assert.*;

import com.garvivik.market.Waits;
import com.garvivik.market.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The stub server's answers through the real params, x.http().get and JsonResponseParser. */
@RunWith(RobolectricTestRunner.class)
public class MarketServerTest {

	/** Keeps what a request answered. */
	public static class Got<T> extends SimpleCallback<T> {
		public T result;
		public Throwable error;

		@Override
		public void onSuccess(T result) {
			this.result = result;
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			error = ex;
		}
	}

	public static <T> T get(RequestParams params, Got<T> got) {
		x.http().get(params, got);
		Waits.until(() -> got.result != null || got.error != null);
		return got.result;
	}

	@Test
	public void appListsArePagedAndFiltered() {
		AppParams next = new AppParams("newApp");
		next.setPage(1);
		AppResponse first = get(new AppParams("newApp"), new Got<AppResponse>() {});
		AppResponse second = get(next, new Got<AppResponse>() {});
		assertEquals(3, first.getTotalPage()); // 25 apps, 10 a page
		List<AppModel> apps = new ArrayList<>(first.getList());
		apps.addAll(second.getList());
		assertEquals(20, apps.size());
		for (int i = 1; i < apps.size(); i++) {
			assertTrue("newest first", apps.get(i - 1).getUpdateTime() >= apps.get(i).getUpdateTime());
		}
		AppSearchParams search = new AppSearchParams("search");
		search.setKeyword("notes");
		assertEquals("com.example.notes", get(search, new Got<AppResponse>() {}).getList().get(0).getPackageName());
		search = new AppSearchParams("search");
		search.setKeyword("no such app");
		assertFalse(get(search, new Got<AppResponse>() {}).isSuccess());
		AppCateDetailParams cate = new AppCateDetailParams("cateDetail");
		cate.setCateId("3");
		assertEquals(3, get(cate, new Got<AppResponse>() {}).getList().size());
	}

	@Test
	public void categoriesAndTopicsArePaged() {
		CategoryResponse categories = get(new CategoryParams(), new Got<CategoryResponse>() {});
		assertEquals(1, categories.getTotalPage());
		assertEquals("工具", categories.getList().get(0).getName());
		TopicResponse topics = get(new TopicParams(), new Got<TopicResponse>() {});
		assertEquals(3, topics.getList().size());
		TopicParams later = new TopicParams();
		later.setTopicType(1);
		assertTrue(get(later, new Got<TopicResponse>() {}).getList().isEmpty());
	}

	@Test
	public void commentsPagedPostedFirstAndTutorials() {
		AppCommentParams notes = new AppCommentParams();
		notes.setPackageName("com.example.notes");
		assertTrue(get(notes, new Got<AppCommentResponse>() {}).getPageCount() >= 2);
		String text = "posted " + System.nanoTime();
		CommentAppParams post = new CommentAppParams();
		post.setPackageName("com.example.chess");
		post.setRating(3);
		post.setContent(text);
		post.setVersionCode(9);
		post.setVersionName("2.0");
		assertTrue(get(post, new Got<CommonResponse>() {}).isSuccess());
		AppCommentParams chess = new AppCommentParams();
		chess.setPackageName("com.example.chess");
		assertEquals(text, get(chess, new Got<AppCommentResponse>() {}).getData().get(0).getContent());
		AppCommentParams none = new AppCommentParams();
		none.setPackageName("com.example.calc");
		assertFalse(get(none, new Got<AppCommentResponse>() {}).isSuccess());
		AppTeachParams teach = new AppTeachParams();
		teach.setPackageName("com.example.calc");
		assertFalse(get(teach, new Got<AppTeachResponse>() {}).isSuccess());
	}

	@Test
	public void serverGoneAnswersOnError() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		AppParams params = new AppParams("newApp");
		params.setUri("http://127.0.0.1:" + socket.getLocalPort() + "/apps");
		Got<AppResponse> got = new Got<AppResponse>() {};
		get(params, got);
		assertTrue(got.result == null && got.error != null);
	}
}
