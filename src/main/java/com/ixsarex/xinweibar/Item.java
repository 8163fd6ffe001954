package com.ixsarex.xinweibar;

/**
 * Identifies which bar control was tapped; passed to IxsarexBar.OnItemClickListener.
 */
public enum Item {
	BACK_DRAWABLE,
	RIGHT_DRAWABLE,
	RIGHT_SUBS_DRAWABLE,
	POPUP_DRAWABLE,
}
