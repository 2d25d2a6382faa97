/*
 * Injects xUtils annotated views: onCreateView inflates and injects the layout, and onViewCreated
 * injects into the existing view only when that path was skipped, so fields are injected once.
 */
package com.garvivik.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public class BaseFragment extends Fragment
{
	private boolean injected = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		injected = true;
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (!injected)
		{
			x.view().inject(this, this.getView());
		}
	}
}
