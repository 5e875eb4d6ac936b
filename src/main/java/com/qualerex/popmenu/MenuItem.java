/*
 * One pop-menu entry: the icon it draws, a caller-chosen id and the title it shows.
 */
package com.qualerex.popmenu;

public class MenuItem {
	public int iconRes;
	public int itemId;
	public String title;

	public MenuItem(int iconRes, int itemId, String title) {
		this.iconRes = iconRes;
		this.itemId = itemId;
		this.title = title;
	}
}
