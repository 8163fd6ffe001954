package com.normetix.api;

/**
 * Registration state of one account.
 */
public class SipProfileState {
	private final String displayName;
	private final String wizard;

	public SipProfileState(SipProfile profile) {
		displayName = profile.display_name;
		wizard = profile.wizard;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getWizard() {
		return wizard;
	}
}
