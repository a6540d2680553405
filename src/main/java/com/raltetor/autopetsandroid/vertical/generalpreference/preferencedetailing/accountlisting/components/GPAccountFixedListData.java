/*
 * Lists the fixed rows of the account list, four section headers and four item kinds; isSection
 * tells headers apart from items.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components;

public enum GPAccountFixedListData {
	SECTION_NAME,
	SECTION_EMAIL,
	SECTION_PASSWORD,
	SECTION_ROBOTS,

	ITEM_NAME,
	ITEM_EMAIL,
	ITEM_PASSWORD,
	ITEM_ROBOT,

	;

	public boolean isSection() {
		switch (this) {
			case SECTION_NAME:
			case SECTION_EMAIL:
			case SECTION_PASSWORD:
			case SECTION_ROBOTS:
				return true;
			default:
				return false;
		}
	}
}
