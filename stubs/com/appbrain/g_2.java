// Stand-in for the AppBrain SDK's offer listener, obfuscated as g_2 (ad service, not served here).
package com.appbrain;

public interface g_2 {
	// The offer is shown.
	void a();

	// The offer is clicked.
	void b();

	// The offer is closed; tells whether it was clicked.
	void a(boolean clicked);
}
