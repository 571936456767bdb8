/*
 * Base view for a page's controls: it keeps the page and the attribute map that the control was
 * made with, and reads id, name and style from that map.
 */
package com.welmerex.gaea.client.html.view;

import android.widget.FrameLayout;

import com.welmerex.gaea.client.html.activity.PageActivity;

import java.util.Map;

/**
 * Base of the page's controls, made with the page and the control's attributes.
 */
public class CtrlView extends FrameLayout {
	private final PageActivity page;
	protected final Map<String, String> attributes;

	public CtrlView(PageActivity page, Map<String, String> attributes) {
		super(page);
		this.page = page;
		// Keeps the caller's map, so later changes to it show through the getters; a missing
		// attribute reads as null.
		this.attributes = attributes;
	}

	public String getCtrlId() {
		return attributes.get("id");
	}

	public String getCtrlName() {
		return attributes.get("name");
	}

	public String getStyle() {
		return attributes.get("style");
	}

	public PageActivity getPage() {
		return page;
	}
}
