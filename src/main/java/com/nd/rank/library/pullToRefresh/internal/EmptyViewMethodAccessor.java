/*
 * Two setters for attaching a view shown when content is empty.
 */
package com.nd.rank.library.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
	
}
