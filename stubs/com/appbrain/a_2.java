// Stand-in for the AppBrain SDK's offer options, obfuscated as a_2 (ad service, not served here).
package com.appbrain;

public class a_2 {
	g_2 listener;

	public a_2 a(g_2 listener) {
		this.listener = listener;
		return this;
	}
}
