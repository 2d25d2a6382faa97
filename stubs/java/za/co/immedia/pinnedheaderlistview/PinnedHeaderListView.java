package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stands for PinnedHeaderListView of the za.co.immedia PinnedHeaderListView library, which no
 * package registry serves: a plain ListView that shows a SectionedBaseAdapter's section headers
 * as rows, without pinning them.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
