/*
 * Walks a view tree depth first, calling the listener on each child before descending into it when
 * it is itself a group; the root group passed in is not visited.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.view.View;
import android.view.ViewGroup;

public class Views {
	public interface TraverseViewListener {
		void onVisitView(View view);
	}

	// visita cada vista debajo del grupo, grupos incluidos
	public void traverseViewTree(ViewGroup group, TraverseViewListener listener) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			listener.onVisitView(child);
			if (child instanceof ViewGroup)
				traverseViewTree((ViewGroup) child, listener);
		}
	}
}
