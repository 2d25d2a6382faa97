package com.garvivik.market.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.garvivik.market.http.MarketServerTest.get;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvivik.market.R;
import com.garvivik.market.http.AppDetailParams;
import com.garvivik.market.http.AppDetailResponse;
import com.garvivik.market.http.AppTeachParams;
import com.garvivik.market.http.AppTeachResponse;
import com.garvivik.market.http.MarketServerTest.Got;
import com.garvivik.market.model.AppCommentModel;
import com.garvivik.market.model.AppDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** CommentAdapter and TeachAdapter inflating their real layouts over the server's models. */
@RunWith(RobolectricTestRunner.class)
public class DetailAdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	static AppCommentModel comment(int versionCode, String versionName, int badge, long time) {
		AppCommentModel c = new AppCommentModel();
		c.setVersionCode(versionCode);
		c.setVersionName(versionName);
		c.setBadge(badge);
		c.setTime(time);
		return c;
	}

	@Test
	public void commentHeaderAndRows() {
		AppDetailModel chess = get(new AppDetailParams("23"), new Got<AppDetailResponse>() {}).getData();
		List<AppCommentModel> items = List.of(comment(8, "1.9", 1, 1715000000L), comment(9, "2.0", 0, 1715000000000L));
		CommentAdapter adapter = new CommentAdapter(context, items, chess);
		assertEquals(3, adapter.getCount());
		assertEquals(String.valueOf(chess.getCommentCount()), text(adapter.getView(0, null, null), R.id.comment_count_text));
		View row = adapter.getView(1, null, null);
		assertEquals("版本: 1.9", text(row, R.id.comment_text_version));
		assertEquals("2024-05-06", text(row, R.id.comment_text_date)); // time in seconds
		assertEquals(VISIBLE, shown(row, R.id.comment_badge));
		assertEquals(VISIBLE, shown(row, R.id.comment_divider));
		adapter.getView(2, row, null);
		assertEquals("当前版本", text(row, R.id.comment_text_version));
		assertEquals("2024-05-06", text(row, R.id.comment_text_date));
		assertEquals(GONE, shown(row, R.id.comment_badge));
		assertEquals(GONE, shown(row, R.id.comment_divider));
		adapter.getView(1, row, null);
		assertEquals(VISIBLE, shown(row, R.id.comment_badge));
	}

	@Test
	public void teachRowsHideWhatIsMissing() {
		AppTeachParams params = new AppTeachParams();
		params.setPackageName("com.example.notes");
		TeachAdapter adapter = new TeachAdapter(context, get(params, new Got<AppTeachResponse>() {}).getData());
		assertEquals(4, adapter.getCount());
		View row = adapter.getView(2, null, null); // title only
		assertEquals("用标签整理笔记", text(row, R.id.teach_text_title));
		assertEquals(GONE, shown(row, R.id.teach_image));
		adapter.getView(3, row, null); // image only
		assertEquals(GONE, shown(row, R.id.teach_text_title));
		assertEquals(VISIBLE, shown(row, R.id.teach_image));
		adapter.getView(1, row, null);
		assertEquals(VISIBLE, shown(row, R.id.teach_text_title));
		assertEquals(VISIBLE, shown(row, R.id.teach_image));
	}
}
