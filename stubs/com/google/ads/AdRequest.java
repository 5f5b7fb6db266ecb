// Stand-in for the ad SDK's AdRequest: ads are not served here. It only keeps the keywords that
// Search gives it.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	private Set<String> keywords;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public Set<String> getKeywords() {
		return keywords;
	}
}
